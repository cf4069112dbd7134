/*
 * Binds SettingActivity's views once its layout is set. onCreate swaps in its own notifier while
 * the listener is registered and super.onCreate runs, then restores the previous notifier and sets
 * the layout. Each setContentView overload notifies, which calls onViewChanged. That method looks
 * up the toolbar and the three rows, attaches a click listener to each row it finds and then calls
 * initItems. This activity reads no intent extras and has no intent builder.
 */
package com.telrivik.recovery.demo.ui.set;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingActivity_
        extends SettingActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The swap makes registerOnViewChangedListener in init_ attach to viewNotifier_ and not to
		// the notifier that was current before.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set after super.onCreate, so onViewChanged and initItems run with the base
		// setup already done.
		setContentView(R.layout.activity_app_setting);
	}

	private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each overload notifies, so a replaced layout rebinds the fields.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only below ECLAIR is a first back key press sent to onBackPressed; the key is still
		// passed to super.
		if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) &&
				(keyCode == KeyEvent.KEYCODE_BACK) &&
				(event.getRepeatCount() == 0)) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		feedbackItem = (RelativeLayout) hasViews.findViewById(R.id.rlFeedback);
		faqItem = (RelativeLayout) hasViews.findViewById(R.id.rlFaq);
		aboutItem = (RelativeLayout) hasViews.findViewById(R.id.rlAbout);
		toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
		// A row missing from the layout gets no listener, but initItems still runs and
		// dereferences it in bindItem.
		if (aboutItem!= null) {
			aboutItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onAboutClick();
				}
			});
		}
		if (faqItem!= null) {
			faqItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onFaqClick();
				}
			});
		}
		if (feedbackItem!= null) {
			feedbackItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onFeedbackClick();
				}
			});
		}
		// initItems runs last, once all four fields have been looked up.
		initItems();
	}

}
