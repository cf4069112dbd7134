/*
 * An upgrade prompt that shows a caller-supplied title, body and button label, and lets the caller
 * handle the button click. The views are looked up in the constructor, so the setters work right
 * after construction.
 */
package com.telrivik.recovery.demo.ui.base.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrivik.recovery.demo.R;

public class UpgradeDialog extends OutsideTouchDialog {

    private TextView titleText;
    private TextView contentText;
    private Button updateButton;

    public UpgradeDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The layout must be set before the lookups; otherwise findViewById returns null.
     */
    private void initViews(Context context) {
        setContentView(R.layout.dialog_app_upgrade);
        titleText = (TextView) findViewById(R.id.tvTitle);
        contentText = (TextView) findViewById(R.id.tvContent);
        updateButton = (Button) findViewById(R.id.btnUpdate);
    }

    public void setUpdateInfo(String title, String content, String updateStr) {
        titleText.setText(title);
        contentText.setText(content);
        updateButton.setText(updateStr);
    }

    /**
     * Replaces any earlier listener on the button. Dismissing the dialog is left to the listener.
     */
    public void setUpdateListener(View.OnClickListener clickListener) {
        updateButton.setOnClickListener(clickListener);
    }
}
