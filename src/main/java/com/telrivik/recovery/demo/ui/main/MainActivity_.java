/*
 * Adds layout wiring and startup hooks to MainActivity. onCreate registers this activity as a
 * listener on a per-instance notifier, runs the base onCreate, and then sets the layout. Every
 * setContentView overload notifies that notifier, and onViewChanged binds the toolbar and nine
 * tile layouts, gives each tile that exists a click listener, and calls initViews. StartupSdk is
 * started from attachBaseContext and receives back presses through dispatchKeyEvent.
 */
package com.telrivik.recovery.demo.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrivik.recovery.demo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.startup.StartupSdk;

public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while this is the current notifier receive its callbacks, and
     * onCreate arranges that registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so init_ registers this activity on onViewChangedNotifier_, then restored
        // after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate triggers onViewChanged, so the views and tiles
        // are only ready from this point on.
        setContentView(R.layout.activity_main);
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing ID leaves its field null, and that tile gets no click listener, although
        // initViews still calls setupItem on it.
        photoLayout = ((LinearLayout) hasViews.findViewById(R.id.llPhotoContainer));
        feedbackLayout = ((LinearLayout) hasViews.findViewById(R.id.llFeedbackContainer));
        fileLayout = ((LinearLayout) hasViews.findViewById(R.id.llFileContainer));
        contactLayout = ((LinearLayout) hasViews.findViewById(R.id.llContactContainer));
        wifiLayout = ((LinearLayout) hasViews.findViewById(R.id.llWifiContainer));
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        smsLayout = ((LinearLayout) hasViews.findViewById(R.id.llSmsContainer));
        callLogLayout = ((LinearLayout) hasViews.findViewById(R.id.llCallContainer));
        aboutLayout = ((LinearLayout) hasViews.findViewById(R.id.llAboutContainer));
        txtLayout = ((LinearLayout) hasViews.findViewById(R.id.llTextContainer));
        if (photoLayout!= null) {
            photoLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onPhotoRecovery();
                }

            });
        }
        if (txtLayout!= null) {
            txtLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onTxtRecovery();
                }

            });
        }
        if (feedbackLayout!= null) {
            feedbackLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.openFeedback();
                }

            });
        }
        if (fileLayout!= null) {
            fileLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onFileRecovery();
                }

            });
        }
        if (smsLayout!= null) {
            smsLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.openSmsRecovery();
                }

            });
        }
        if (callLogLayout!= null) {
            callLogLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.openCallLogRecovery();
                }

            });
        }
        if (contactLayout!= null) {
            contactLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.openContactRecovery();
                }

            });
        }
        if (aboutLayout!= null) {
            aboutLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.openAbout();
                }

            });
        }
        if (wifiLayout!= null) {
            wifiLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onWifiRecovery();
                }

            });
        }
        // Runs after every field is bound, because initViews touches the toolbar and all nine
        // tiles.
        initViews();
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        // StartupSdk starts with the base context as soon as it is attached, which is before
        // onCreate.
        super.attachBaseContext(ctx);
        StartupSdk.start(ctx);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Each back press without repeats goes to StartupSdk.handleBackKey. Back key events return
        // true and never reach super.dispatchKeyEvent; every other key gets the default handling.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getRepeatCount() == 0) {
                StartupSdk.handleBackKey(this.getApplicationContext(), this, 6);
            }
        }
        // Because back events are consumed here, onKeyDown and the default back handling never
        // receive them, so this activity does not close on back by itself.
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(keyEvent);
    }

}
