/*
 * Extends FeedbackActivity with its layout wiring. onCreate registers this activity as a listener
 * on its own notifier, lets the base onCreate run, and then sets the layout. Each setContentView
 * overload notifies that notifier, which calls onViewChanged to look up the four views, attach the
 * confirm click to submitFeedback and run setupViews. IntentBuilder_ launches this class from a
 * context or a fragment.
 */
package com.telrivik.recovery.demo.ui.feedback;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * This subclass binds views and the confirm click after the layout is inflated. It is the class
 * that intent() launches.
 */
public final class FeedbackActivity_
    extends FeedbackActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * A per-instance notifier; only listeners registered while it is the current notifier receive
     * its view-change callbacks.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes onViewChangedNotifier_ the current notifier so the registration in
        // init_ lands on it. The previous notifier is restored after super.onCreate, so code
        // outside this activity keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so base setup runs before any view is bound, and
        // this call is what triggers onViewChanged.
        setContentView(R.layout.activity_app_feedback);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    public static FeedbackActivity_.IntentBuilder_ intent(Context context) {
        return new FeedbackActivity_.IntentBuilder_(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Below API level 5 the back key is sent to onBackPressed here by hand, while newer levels
        // leave that to the framework. In both cases the event still goes on to super.onKeyDown.
        if (SdkVersionHelper.getSdkInt()<Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    &&event.getRepeatCount() == 0) {
                onBackPressed();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById gives null for an ID missing from the layout, which is why the click
        // listener is attached only when the button exists.
        contactInput = ((EditText) hasViews.findViewById(R.id.etContact));
        confirmButton = ((Button) hasViews.findViewById(R.id.btnConfirm));
        feedbackInput = ((EditText) hasViews.findViewById(R.id.etFeedbackData));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    FeedbackActivity_.this.submitFeedback();
                }

            });
        }
        // Called last so that initToolbar sees the toolbar assigned above.
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FeedbackActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        /**
         * The intent and lastOptions fields used in startForResult are inherited from
         * ActivityIntentBuilder, and the intent targets FeedbackActivity_.
         */
        public IntentBuilder_(Context context) {
            super(context, FeedbackActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Picks the launcher in priority order: support fragment, then platform fragment, then
            // an Activity context, then any other context. Options are passed only from API 16 for
            // platform fragments and plain contexts. A non-Activity context starts without a
            // request code, so no result comes back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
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

}
