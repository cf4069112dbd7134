/*
 * A concrete SmsItem that inflates item_sms_list into itself and binds its child views. The
 * constructors register this row as a listener on its private notifier, swapping the shared
 * current notifier only for that one call. onFinishInflate inflates once, guarded by
 * alreadyInflated_, and notifies through an anonymous HasViews so that onViewChanged assigns the
 * five view fields and wires the checkbox. build is the way to create rows in code, since the
 * constructors alone do not inflate anything.
 */
package com.telrivik.recovery.demo.ui.sms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsItem_
        extends SmsItem
        implements OnViewChangedListener
{

    /**
     * Prevents a second inflate if onFinishInflate runs more than once, for example from build and
     * then again from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    // 构造函数
    public SmsItem_(Context context) {
        super(context);
        init_();
    }

    // 构造函数
    public SmsItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    // 构造方法
    public static SmsItem build(Context context) {
        SmsItem_ instance = new SmsItem_(context);
        // A row built in code is never inflated from a layout, so onFinishInflate is called by
        // hand to add the children before bind uses them.
        instance.onFinishInflate();
        return instance;
    }

    // 初始化加载布局
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children under this LinearLayout.
            inflate(getContext(), R.layout.item_sms_list, this);
            // View's findViewById is final and generic, so HasViews is handed on by this wrapper.
            viewNotifier_.notifyViewChanged(new HasViews() {
                @Override
                public View findViewById(int id) {
                    return SmsItem_.this.findViewById(id);
                }
            });
        }
        // The super call runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    // 初始化View的监听器
    private void init_() {
        // registerOnViewChangedListener attaches to the current shared notifier, so viewNotifier_
        // is made current just for that call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkBox = (CheckBox) hasViews.findViewById( R.id.cbSmsRc);
        dateText = (TextView) hasViews.findViewById( R.id.tvSendDate);
        alreadyRecoveredText = (TextView) hasViews.findViewById( R.id.tvAlreadyRc);
        bodyText = (TextView) hasViews.findViewById( R.id.tvSmsBody);
        addressText = (TextView) hasViews.findViewById( R.id.tvSmsAddress);
        // A click copies the checked state into the Sms through saveCheckState, so a recycled row
        // shows the same state when bind runs again.
        if (checkBox!= null) {
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveCheckState();
                }
            });
        }
    }
}
