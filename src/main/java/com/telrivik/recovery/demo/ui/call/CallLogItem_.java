/*
 * Subclass of CallLogItem that inflates the row layout into itself, binds the checkbox and the two
 * text views, and routes checkbox clicks to syncChecked. The constructors register the row on its
 * own notifier; inflation in onFinishInflate then fires it. build covers rows created in code,
 * which no layout inflater will finish.
 */
package com.telrivik.recovery.demo.ui.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CallLogItem_ extends CallLogItem
    implements OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Prevents a second inflation if onFinishInflate runs more than once, for example through
     * build and then the platform.
     */
    private boolean alreadyInflated_ = false;

    public CallLogItem_(Context context) {
        super(context);
        init_();
    }

    public CallLogItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * The static notifier is swapped only for the registration, so the listener lands on this
     * row's notifier and the previous one is restored at once.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Calls onFinishInflate by hand because an instance built in code never gets it from an
     * inflater, and the views would stay null.
     */
    public static CallLogItem build(Context context) {
        CallLogItem_ instance = new CallLogItem_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_call_log_list, this);
            // View's findViewById is final and generic, so HasViews is handed on by this wrapper.
            onViewChangedNotifier_.notifyViewChanged(new HasViews() {
                @Override
                public View findViewById(int id) {
                    return CallLogItem_.this.findViewById(id);
                }
            });
        }
        // The parent call runs on every call, even when inflation is skipped.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        checkBox = ((CheckBox) hasViews.findViewById(R.id.cbCallLogRc));
        timeText = ((TextView) hasViews.findViewById(R.id.tvCallTime));
        userText = ((TextView) hasViews.findViewById(R.id.tvCallUser));
        // If the layout has no checkbox, clicks are never synced back to the record.
        if (checkBox!= null) {
            checkBox.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CallLogItem_.this.syncChecked();
                }

            }
            );
        }
    }

}
