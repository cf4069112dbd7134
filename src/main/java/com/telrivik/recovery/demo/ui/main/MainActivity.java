/*
 * Shows the home menu of nine tiles and routes taps to the recovery screens, feedback or about.
 * After the subclass binds the views it calls initViews, which fills each tile's icon and label
 * and starts an upgrade check through RecoveryApi. A result with state "1" and non-null data opens
 * a reused upgrade dialog, whose button starts AppUpgradeService. Contact, SMS and call-log
 * recovery open only when su is found; the other four recovery tiles log an event and show a hint.
 * The upgrade subscription is released in onDestroy.
 */
package com.telrivik.recovery.demo.ui.main;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.network.RecoveryApi;
import com.telrivik.recovery.demo.base.RootCommands;
import com.telrivik.recovery.demo.base.EventTracker;
import com.telrivik.recovery.demo.beans.UpgradeData;
import com.telrivik.recovery.demo.beans.UpgradeResult;
import com.telrivik.recovery.demo.service.AppUpgradeService;
import com.telrivik.recovery.demo.ui.about.AboutActivity_;
import com.telrivik.recovery.demo.ui.base.BaseActivity;
import com.telrivik.recovery.demo.ui.base.dialog.UpgradeDialog;
import com.telrivik.recovery.demo.ui.call.CallLogRecoveryActivity_;
import com.telrivik.recovery.demo.ui.contact.ContactsRecoveryActivity_;
import com.telrivik.recovery.demo.ui.feedback.FeedbackActivity_;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryActivity_;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 功能：主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * The subclass's onViewChanged assigns every view field before initViews runs.
     */
    Toolbar toolbar;
    LinearLayout contactLayout;
    LinearLayout smsLayout;
    LinearLayout callLogLayout;
    LinearLayout txtLayout;
    LinearLayout wifiLayout;
    LinearLayout photoLayout;
    LinearLayout fileLayout;
    LinearLayout feedbackLayout;
    LinearLayout aboutLayout;

    /**
     * MainActivityInjector sets eventTracker and apiService.
     */
    EventTracker eventTracker;

    RecoveryApi apiService;

    /**
     * Built from the first upgrade result that has data, then reused for later results.
     */
    private UpgradeDialog upgradeDialog;

    private Subscription upgradeSubscription;

    @Override
    protected void initToolbar() {
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void initPresenter() {
        component.injectMainActivity(this);
    }

    /**
     * checkUpgrade runs last, once every tile has been filled.
     */
    void initViews() {
        initToolbar();
        setupItem(contactLayout, R.mipmap.app_undelete_icon_contact,R.string.app_contact_recovery);
        setupItem(smsLayout, R.mipmap.app_undelete_icon_sms, R.string.app_sms_recovery);
        setupItem(callLogLayout, R.mipmap.app_undelete_icon_calls, R.string.app_call_log_recovery);
        setupItem(txtLayout, R.mipmap.app_undelete_icon_txt, R.string.app_txt_recovery);
        setupItem(wifiLayout, R.mipmap.app_undelete_icon_wifi, R.string.app_wifi_recovery);
        setupItem(photoLayout, R.mipmap.app_undelete_icon_photo, R.string.app_photo_recovery);
        setupItem(fileLayout, R.mipmap.app_undelete_icon_file, R.string.app_file_recovery);
        setupItem(feedbackLayout, R.mipmap.app_feedback, R.string.app_set_feedback);
        setupItem(aboutLayout, R.mipmap.app_about, R.string.app_set_about);
        checkUpgrade();
    }

    private void setupItem(LinearLayout layout,int imgRes, int title) {
        // Expects a tile's first child to be an ImageView and its second a TextView; any other
        // order fails on the casts with a ClassCastException.
        ImageView imageView = (ImageView) layout.getChildAt(0);
        TextView textView = (TextView) layout.getChildAt(1);
        imageView.setImageResource(imgRes);
        textView.setText(title);
    }

    private void checkUpgrade() {
        try {
            // Errors are dropped in onError, so a failed check shows nothing. Results are observed
            // on the main thread because handleResult may open a dialog.
            upgradeSubscription = apiService.checkUpgrade()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UpgradeResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UpgradeResult upgradeResult) {
                            handleResult(upgradeResult);
                        }

                        private void handleResult(UpgradeResult upgradeResult) {
                            // A dialog needs a non-null result whose state is exactly "1", and
                            // showUpgradeDialog additionally needs non-null data.
                            if (upgradeResult != null
                                    && upgradeResult.state.equals("1")) {
                                showUpgradeDialog(upgradeResult.data);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showUpgradeDialog(final UpgradeData upgradeData) {
        if (upgradeData != null) {
            // The info and the click listener are set only when the dialog is first built, so a
            // later call shows the first call's title, content, version and URL.
            if (upgradeDialog == null) {
                upgradeDialog = new UpgradeDialog(this);
                upgradeDialog.setUpdateInfo(upgradeData.verTitle, upgradeData.verContent, upgradeData.verBtn);
                upgradeDialog.setUpdateListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // AppUpgradeService receives the version number and the download URL under
                        // the extras "version" and "url".
                        Intent intent = new Intent(MainActivity.this, AppUpgradeService.class);
                        intent.putExtra("version", upgradeData.verNo);
                        intent.putExtra("url", upgradeData.verUrl);
                        startService(intent);
                        upgradeDialog.dismiss();
                        Toast.makeText(MainActivity.this,R.string.app_upgrade_content, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            upgradeDialog.show();
        }
    }


    void openContactRecovery() {
        // Each of the three root-gated tiles checks for su again on every tap; without it, only
        // the hint toast appears.
        if (!isRooted()) {
            Toast.makeText(this, R.string.app_root_hint, Toast.LENGTH_SHORT).show();
        } else {
            ContactsRecoveryActivity_.intent(this).start();
        }
    }

    void openSmsRecovery() {
        if (!isRooted()) {
            Toast.makeText(this, R.string.app_root_hint, Toast.LENGTH_SHORT).show();
        } else {
            SmsRecoveryActivity_.intent(this).start();
        }
    }

    void openCallLogRecovery() {
        if (!isRooted()) {
            Toast.makeText(this, R.string.app_root_hint, Toast.LENGTH_SHORT).show();
        } else {
            CallLogRecoveryActivity_.intent(this).start();
        }
    }

    void onTxtRecovery() {
        // This tile and the next three only record an event name and show the in-development hint;
        // none of them opens a screen.
        eventTracker.trackEvent(this, "txt_recovery");
        Toast.makeText(this, R.string.app_developed_hint, Toast.LENGTH_SHORT).show();
    }

    void onWifiRecovery() {
        eventTracker.trackEvent(this, "wifi_recovery");
        Toast.makeText(this, R.string.app_developed_hint, Toast.LENGTH_SHORT).show();
    }

    void onPhotoRecovery() {
        eventTracker.trackEvent(this, "photo_recovery");
        Toast.makeText(this, R.string.app_developed_hint, Toast.LENGTH_SHORT).show();
    }

    void onFileRecovery() {
        eventTracker.trackEvent(this, "file_recovery");
        Toast.makeText(this, R.string.app_developed_hint, Toast.LENGTH_SHORT).show();
    }

    void openFeedback() {
        FeedbackActivity_.intent(this).start();
    }

    void openAbout() {
        AboutActivity_.intent(this).start();
    }

    private boolean isRooted() {
        return RootCommands.hasSu();
    }

    @Override
    protected void onDestroy() {
        // Null if initViews never ran or the subscribe call threw. Unsubscribing drops a pending
        // upgrade result, so no dialog opens for a destroyed activity.
        if (upgradeSubscription != null) {
            upgradeSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
