// Stand-in for Android-PickerView's linked three-column picker (not served): a dialog of NumberPickers and a confirm button; see README, Stand-ins.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private ArrayList<T> items1;
    private ArrayList<ArrayList<T>> items2;
    private ArrayList<ArrayList<ArrayList<T>>> items3;
    private String title;
    private final boolean[] cyclic = new boolean[3];
    private final int[] selected = new int[3];
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /**
     * The linkage flag is ignored here and the columns are always linked, whereas
     * Android-PickerView leaves them independent when it is false.
     */
    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items,
                          ArrayList<ArrayList<ArrayList<T>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items; // the app always links the columns
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /**
     * This stub shows a plain AlertDialog of NumberPickers with a fixed confirm button, where
     * Android-PickerView shows its own wheel view.
     */
    public void show() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker[] wheels = new NumberPicker[3];
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        fill(wheels, 0, selected[0], selected[1], selected[2]);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(wheels, picker == wheels[0] ? 1 : 2, 0, 0, 0);
            }
        };
        wheels[0].setOnValueChangedListener(relink);
        wheels[1].setOnValueChangedListener(relink);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(row)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < 3; i++) {
                            selected[i] = wheels[i].getValue();
                        }
                        if (listener != null) {
                            listener.onOptionsSelect(selected[0], selected[1], selected[2]);
                        }
                    }
                })
                .show();
    }

    /** Fills the wheels from the given column on, each from the selections to its left. */
    private void fill(NumberPicker[] wheels, int column, int i1, int i2, int i3) {
        if (column == 0) {
            set(wheels[0], items1, i1, cyclic[0]);
        }
        if (column <= 1) {
            set(wheels[1], items2 == null ? null : items2.get(wheels[0].getValue()), i2, cyclic[1]);
        }
        set(wheels[2], items3 == null ? null : items3.get(wheels[0].getValue()).get(wheels[1].getValue()), i3, cyclic[2]);
    }

    /** Shows the items on one wheel, hidden when there are none. */
    private void set(NumberPicker wheel, List<T> items, int index, boolean cyclic) {
        int size = items == null ? 0 : items.size();
        wheel.setVisibility(size == 0 ? NumberPicker.GONE : NumberPicker.VISIBLE);
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(texts.length - 1);
        wheel.setDisplayedValues(texts);
        wheel.setValue(Math.min(Math.max(index, 0), texts.length - 1));
        wheel.setWrapSelectorWheel(cyclic);
    }
}
