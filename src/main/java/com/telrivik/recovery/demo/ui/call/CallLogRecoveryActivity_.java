/*
 * Subclass of CallLogRecoveryActivity that sets its layout, binds its views, wires the recover
 * button and offers an intent builder. In onCreate it makes its own notifier current, registers
 * itself, runs the parent onCreate so the component and the presenter exist, restores the previous
 * notifier and then sets the layout. Setting the layout fires onViewChanged, which binds every
 * view and the click listener and then calls onViewsInjected. Loading of the call records
 * therefore starts inside that setContentView call.
 */
package com.telrivik.recovery.demo.ui.call;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CallLogRecoveryActivity_ extends CallLogRecoveryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; every setContentView overload fires it after the
     * layout is in place.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings({
        "unchecked"
    })
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<CallLogRecoveryActivity_.IntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CallLogRecoveryActivity_.class);
        }

        // Chooses a launcher in order: support fragment, platform fragment, then the context. Only
        // an Activity context can return a result; any other context starts plainly and drops
        // requestCode.
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Launch options are used only from Jelly Bean on, and never on the support
                    // fragment path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this instance's notifier because it is made current first;
        // restoring afterwards keeps later registrations off it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after super.onCreate: onViewsInjected calls presenter.attachView, and
        // presenter is only set during the parent's initPresenter.
        setContentView(R.layout.activity_call_log_recovery);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static CallLogRecoveryActivity_.IntentBuilder intent(Context context) {
        return new CallLogRecoveryActivity_.IntentBuilder(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Firing after the parent sets the layout lets findViewById see the new views; the other
        // overloads keep the same order.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only before Eclair does an unrepeated back key call onBackPressed here; on later
        // releases the parent alone handles it.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All views are bound before onViewsInjected, which uses toolbar and recyclerView and lets
        // the presenter reach the others through the view callbacks.
        emptyContainer = ((RelativeLayout) hasViews.findViewById(R.id.rlEmptyContainer));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rvCallLogRc));
        recoverButton = ((Button) hasViews.findViewById(R.id.btnCallLogRc));
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pbCallLogRc));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        // Without a recover button in the layout, no click reaches onRecoverClick.
        if (recoverButton!= null) {
            recoverButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CallLogRecoveryActivity_.this.onRecoverClick();
                }

            }
            );
        }
        onViewsInjected();
    }

}
