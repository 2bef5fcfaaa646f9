// Stand-in for TimePickerDialog (not served): a support DialogFragment with month, day, hour and minute NumberPickers; see README, Stand-ins.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private String cancelText = "取消";
    private String sureText = "确定";
    private String title;
    private final String[] units = {"", "", "", ""};
    private boolean cyclic = true;
    private long minMillis;
    private long maxMillis = Long.MAX_VALUE;
    private long currentMillis = System.currentTimeMillis();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // month, day, hour, minute; the year stays the current time's
        final int[] fields = {Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        // Every wheel shows its full range whatever minMillis and maxMillis are, and the choice is
        // only clamped to those bounds when OK is pressed. The library's wheels stop at the bounds
        // themselves.
        final int[] firsts = {1, 1, 0, 0};
        final int[] lasts = {12, 31, 23, 59};
        final NumberPicker[] wheels = new NumberPicker[4];
        for (int i = 0; i < 4; i++) {
            String[] texts = new String[lasts[i] - firsts[i] + 1];
            for (int v = firsts[i]; v <= lasts[i]; v++) {
                texts[v - firsts[i]] = (i == 3 && v < 10 ? "0" + v : String.valueOf(v)) + units[i];
            }
            wheels[i] = new NumberPicker(getActivity());
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setMinValue(firsts[i]);
            wheels[i].setMaxValue(lasts[i]);
            wheels[i].setDisplayedValues(texts);
            wheels[i].setValue(calendar.get(fields[i]) + (i == 0 ? 1 : 0));
            wheels[i].setWrapSelectorWheel(cyclic);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(row)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.MONTH, wheels[0].getValue() - 1);
                        // The day wheel always runs 1 to 31, so day 31 with month 4 becomes 30
                        // here, and 28 or 29 with month 2. The library's day wheel follows the
                        // chosen month's length instead.
                        calendar.set(Calendar.DAY_OF_MONTH, Math.min(wheels[1].getValue(),
                                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        calendar.set(Calendar.HOUR_OF_DAY, wheels[2].getValue());
                        calendar.set(Calendar.MINUTE, wheels[3].getValue());
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long millis = Math.max(minMillis, Math.min(maxMillis, calendar.getTimeInMillis()));
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, millis);
                        }
                    }
                })
                .create();
    }

    public static class Builder {

        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.title = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.units[0] = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.units[1] = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.units[2] = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.units[3] = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            dialog.minMillis = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            dialog.maxMillis = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            dialog.currentMillis = millis;
            return this;
        }

        /** Look only; the stand-in keeps the platform's colours and sizes. */
        public Builder setThemeColor(int color) {
            return this;
        }

        /** Only MONTH_DAY_HOUR_MIN exists. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
