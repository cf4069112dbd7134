/*
 * Subclass of AboutActivity that sets the layout, binds the toolbar and offers an intent builder
 * for starting the screen. In onCreate it makes its own notifier current, registers itself as
 * listener, runs the parent onCreate so BaseActivity builds the component first, restores the
 * previous notifier and only then sets the layout. Each setContentView override fires the notifier
 * after the layout is in place, so onViewChanged can look up the toolbar and hand over to
 * onViewsInjected, which sets up the action bar.
 */
package com.telrivik.recovery.demo.ui.about;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutActivity_ extends AboutActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; the setContentView overrides fire it after each
     * layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @SuppressWarnings({
        "unchecked"
    })
    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<AboutActivity_.IntentBuilder>
    {

        private android.app.Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AboutActivity_.class);
        }

        // Chooses a launcher in order: support fragment, then platform fragment, then the context.
        // Only an Activity context can deliver a result, and a non-Activity context drops
        // requestCode and starts the screen plainly.
        @Override
        public void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // Launch options are passed only on Jelly Bean or later; the support fragment
                    // branch never passes them.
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
        // replaceNotifier returns the notifier that was current, so the registration in init_
        // lands on this instance's notifier, and restoring afterwards keeps later registrations
        // out of it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Comes after super.onCreate, so the component exists before the override below triggers
        // onViewChanged and initToolbar.
        setContentView(R.layout.activity_app_about);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static AboutActivity_.IntentBuilder intent(Context context) {
        return new AboutActivity_.IntentBuilder(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The notifier must fire only after the parent has set the layout, or findViewById would
        // find no toolbar; the other two overloads keep the same order.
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
        // Turns an unrepeated back key into onBackPressed only on releases before Eclair; on later
        // ones the condition is false and only the parent handles the key.
        if ((org.androidannotations.api.SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar is bound before onViewsInjected because initToolbar passes it to
        // setSupportActionBar.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        onViewsInjected();
    }

}
