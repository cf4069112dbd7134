/*
 * Does the view binding for SmsRecoveryActivity through the AndroidAnnotations notifier. onCreate
 * swaps in its own notifier while init_ registers this activity as a listener and super.onCreate
 * runs, then restores the previous notifier and sets the layout. Each setContentView overload
 * notifies, which calls onViewChanged to look up the five views, wire the button and call
 * initViews, which starts the load. The nested IntentBuilder_ builds intents for this screen and
 * picks a fragment, an activity or a plain context to start it for a result.
 */
package com.telrivik.recovery.demo.ui.sms;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SmsRecoveryActivity_
        extends SmsRecoveryActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// registerOnViewChangedListener attaches to the current notifier, so viewNotifier_ is made
		// current only while init_ runs.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so the injected presenter exists when initViews
		// uses it.
		setContentView(R.layout.activity_sms_recovery);
	}

	private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies, so setting a new layout rebinds the fields and calls initViews
		// again.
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
	 * Entry point for starting this screen, as in intent(context).start().
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only below ECLAIR is a first back key press sent to onBackPressed; the key always
		// reaches super as well.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) &&
				(keyCode == KeyEvent.KEYCODE_BACK) &&
				(event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Apart from the button, no view is null-checked; initViews needs toolbar and
		// recyclerView, and the later presenter calls need the rest.
		toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
		progressBar = (ProgressBar) hasViews.findViewById(R.id.pbSmsRc);
		actionButton = (Button) hasViews.findViewById(R.id.btnSmsRc);
		emptyView = (RelativeLayout) hasViews.findViewById(R.id.rlEmptyContainer);
		recyclerView = (RecyclerView) hasViews.findViewById(R.id.rvSmsRc);
		// The button is wired only if it exists. Its click runs onRecoverClick.
		if (actionButton!= null) {
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onRecoverClick();
				}
			});
		}
		// initViews runs last, so every field it and the presenter callbacks use is already
		// assigned.
		initViews();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<IntentBuilder_> {

		private android.support.v4.app.Fragment supportFragment;
		private Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, SmsRecoveryActivity_.class);
		}

		@Override
		public void startForResult(int requestCode) {
			// The launcher is chosen in this order: support fragment, framework fragment, activity
			// context, any other context. A plain context cannot receive a result, so requestCode
			// is dropped there. Options are passed only on the activity path and, from JELLY_BEAN
			// on, on the framework-fragment and plain-context paths.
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

	}

}
