/*
 * Does the view binding and intent-extra reading for RecoveryResultActivity through the
 * AndroidAnnotations notifier. In onCreate, init_ registers this activity as a listener and loads
 * the extras, super.onCreate runs, and only then is the layout set. Each setContentView overload
 * fires notifyViewChanged, which calls onViewChanged to look up the views, wire the button and run
 * setUp. Because the extras are loaded before the layout is set, success and mFromType are already
 * in place when setUp draws the result. The nested IntentBuilder_ writes the "mFromType" and
 * "isSuccess" extras that loadIntentExtras reads back, so those key strings must stay identical on
 * both sides.
 */
package com.telrivik.recovery.demo.ui.result;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecoveryResultActivity_
        extends RecoveryResultActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener attaches to whichever notifier is current, so
		// viewNotifier_ is swapped in while init_ runs, and the previous notifier is restored
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here triggers onViewChanged and then setUp, so it has to follow
		// loadIntentExtras.
		setContentView(R.layout.activity_recovery_result);
	}

	private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadIntentExtras();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifying from every overload means any layout that is set rebinds the fields and reruns
		// setUp.
		viewNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		viewNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		viewNotifier_.notifyViewChanged(this);
	}

	/**
	 * Typical use: intent(context).fromType(18).success(true).start().
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only below ECLAIR is a first, non-repeated back key routed to onBackPressed; in every
		// case the key is also passed to super.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) &&
				(keyCode == KeyEvent.KEYCODE_BACK) &&
				(event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Only the button is null-checked; a missing toolbar makes initToolbar fail inside setUp.
		resultText = (TextView) hasViews.findViewById(R.id.tvRcResult);
		toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
		resultImage = (ImageView) hasViews.findViewById(R.id.ivRcResult);
		actionButton = (Button) hasViews.findViewById(R.id.btnRcResult);
		if (actionButton!= null) {
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					openRecoveredTarget();
				}
			});
		}
		// setUp runs on each view change, so it reapplies the toolbar and the result state every
		// time.
		setUp();
	}

    /**
     * A missing bundle or key leaves the field as it was, which on first load is false for success
     * and 0 for mFromType.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        Bundle extras_ = intent.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mFromType")) {
                mFromType = extras_.getInt("mFromType");
            }
            if (extras_.containsKey("isSuccess")) {
                success = extras_.getBoolean("isSuccess");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The fields take the new intent's values, but the views change only when updateView runs
        // again.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, RecoveryResultActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // The launcher is chosen in this order: support fragment, framework fragment, activity
            // context, any other context. A plain context has no way to deliver a result, so it
            // starts the activity and the requestCode is dropped. Launch options are passed
            // everywhere except on the support-fragment path and on framework-fragment or
            // plain-context paths below JELLY_BEAN.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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

        public IntentBuilder_ fromType(int fromType) {
            // The key must match the one loadIntentExtras reads, or the target type arrives as 0.
            return super.extra("mFromType", fromType);
        }

        public IntentBuilder_ success(boolean success) {
            return super.extra("isSuccess", success);
        }

    }

}
