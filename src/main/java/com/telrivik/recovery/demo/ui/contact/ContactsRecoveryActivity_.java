/*
 * This subclass sets the screen's layout and binds its views. onCreate registers this activity as
 * a listener on its own notifier, and sets activity_contacts_recovery after super.onCreate. Each
 * setContentView override notifies that notifier, which runs onViewChanged. onViewChanged looks up
 * the views, attaches the recover click and then calls setupViews. The nested builder, obtained
 * through intent, starts this activity.
 */
package com.telrivik.recovery.demo.ui.contact;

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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsRecoveryActivity_
    extends ContactsRecoveryActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier points at this activity's notifier during registerListeners
        // and super.onCreate, so registrations made there attach here; the previous one is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate returns, so the setupViews run it triggers
        // comes after the base class's onCreate work.
        setContentView(R.layout.activity_contacts_recovery);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying runs onViewChanged and so setupViews; each setContentView call therefore
        // redoes the view lookup and the contact load.
        this.viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier.notifyViewChanged(this);
    }

    public static ContactsRecoveryActivityBuilder intent(Context context) {
        return new ContactsRecoveryActivityBuilder(context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only below ECLAIR is the back key mapped to onBackPressed by hand; in every case the
        // event still goes to super.onKeyDown.
        if (org.androidannotations.api.SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // A repeat count of 0 means a held key triggers onBackPressed once, not for
                    // each repeat.
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        progressBar = ((ProgressBar) hasViews.findViewById(R.id.pbContactsRc));
        commitButton = ((Button) hasViews.findViewById(R.id.btnContactsRc));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        emptyContainer = ((RelativeLayout) hasViews.findViewById(R.id.rlEmptyContainer));
        recyclerView = ((RecyclerView) hasViews.findViewById(R.id.rvContactsRc));
        if (commitButton != null) {
            commitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ContactsRecoveryActivity_.this.onRecoverClick();
                }

            }
            );
        }
        // setupViews runs last, after every field it uses has been assigned.
        setupViews();
    }

    public static class ContactsRecoveryActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ContactsRecoveryActivityBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public ContactsRecoveryActivityBuilder(Context context) {
            super(context, ContactsRecoveryActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            // Target order: support fragment, then platform fragment, then an Activity context,
            // then any other context; the options Bundle is passed only from JELLY_BEAN, where
            // that overload exists.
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
                        // ActivityCompat picks a startActivityForResult overload that fits the
                        // platform version.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity is simply started.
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
