/*
 * A dialog in the BaseDialog style that can close itself when a touch is released outside its
 * window's decor view. The check is off by default; subclasses turn it on through
 * dismissOnOutsideTouch.
 */
package com.telrivik.recovery.demo.ui.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.telrivik.recovery.demo.R;

public class OutsideTouchDialog extends Dialog {

    protected boolean touchEnabled = true;
    protected boolean dismissOnOutsideTouch = false;

    public OutsideTouchDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result;
        // Only the release is tested, so a drag that starts inside and ends outside also closes
        // the dialog. The comparisons are strict, so a point exactly on an edge counts as outside.
        // In every branch the event is still passed to the parent.
        if (ev.getAction() == MotionEvent.ACTION_UP && dismissOnOutsideTouch) {
            float x = ev.getX();
            float y = ev.getY();

            int left = getWindow().getDecorView().getLeft();
            int right = getWindow().getDecorView().getRight();
            int top = getWindow().getDecorView().getTop();
            int bottom = getWindow().getDecorView().getBottom();

            // 抬起点落在对话框区域之外时关闭对话框
            if (x < right && x > left && y > top && y < bottom) {
                result = super.dispatchTouchEvent(ev);
            } else {
                dismiss();
                result = super.dispatchTouchEvent(ev);
            }
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }

}
