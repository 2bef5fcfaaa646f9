/*
 * Builds its layout in code (a vertical row of a single-line text field and a confirm button) and
 * reports a confirmed, trimmed nickname through the SettingListener. The listener is optional and
 * may be set at any time before the button is tapped.
 */
package com.tt.travel_and_zhejiang.diyViews;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tt.travel_and_zhejiang.inter.SettingListener;

/** Edit-nickname dialog: a text field and a confirm button that hands the new name to the SettingListener. */
public class SettingDialog extends Dialog {
    private SettingListener listener;

    public SettingDialog(Context context, String name) {
        super(context);
        setTitle("修改昵称");
        // 16dp expressed in pixels for this screen's density. For example, at density 3 the
        // padding is 48px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        final EditText edit = new EditText(context);
        edit.setSingleLine();
        edit.setHint("请输入昵称");
        if (name != null) {
            edit.setText(name);
            // Puts the cursor after the prefilled name so typing appends to it.
            edit.setSelection(name.length());
        }
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = edit.getText().toString().trim();
                // A blank or whitespace-only entry shows an error on the field, and the dialog
                // stays open without calling the listener.
                if (TextUtils.isEmpty(newName)) {
                    edit.setError("请输入昵称");
                    return;
                }
                if (listener != null) listener.onSetting(newName);
                // Dismisses only after the listener has run, so the listener still sees the dialog
                // showing.
                dismiss();
            }
        });
        root.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    public void setOnSettingListener(SettingListener listener) {
        this.listener = listener;
    }
}
