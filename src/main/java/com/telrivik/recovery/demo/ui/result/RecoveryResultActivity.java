/*
 * Shows how a recovery ended: an image, a message and an action button whose label and click
 * behaviour depend on whether it succeeded and on the target type. The subclass
 * RecoveryResultActivity_ fills success and mFromType from the intent extras, assigns the view
 * fields from the layout and then calls setUp. A click on the button runs openRecoveredTarget,
 * which closes the screen on failure or opens an app for the recovered data on success.
 * recoveryStore is assigned by RecoveryResultInjector through the component call in initPresenter.
 */
package com.telrivik.recovery.demo.ui.result;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

/**
 * 恢复结果
 */
public class RecoveryResultActivity extends BaseActivity implements RecoveryResultView {



    /**
     * 是否成功恢复的状态
     */
    boolean success;
    /**
     * 恢复的目标 短信/联系人/通话记录
     */
    int mFromType;
    Toolbar toolbar;
    Button actionButton;
    ImageView resultImage;
    TextView resultText;

    DefaultSmsPrefs recoveryStore;

    @Override
    protected void initPresenter() {
        component.injectResultActivity(this);
    }

    /**
     * The view fields must already be assigned, because both calls dereference toolbar, the image,
     * the text and the button.
     */
    void setUp() {
        initToolbar();
        updateView();
    }

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_recovery_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * On success only types 17, 18 and 19 set the button label; any other type keeps whatever
     * label the layout gives it.
     */
    public void updateView() {
        if (!success) {
            resultImage.setImageResource(R.mipmap.app_recovery_failure);
            resultText.setText(R.string.app_recovery_failed);
            actionButton.setText(R.string.app_close);
        } else {
            resultImage.setImageResource(R.mipmap.app_recovery_success);
            resultText.setText(R.string.app_recovery_success);
            // Example: success true with mFromType 19 shows the success image and the call-log
            // label on the button.
            switch (mFromType) {
                // 短信
                case 18:
                    actionButton.setText(R.string.app_intent_sms);
                    break;
                // 通话记录
                case 19:
                    actionButton.setText(R.string.app_intent_call);
                    break;
                // 联系人
                case 17:
                    actionButton.setText(R.string.app_intent_contact);
                    break;
            }
        }
    }

    /**
     * Any exception from building or starting the intent is caught and printed, and the screen
     * stays open because finish is skipped.
     */
    void openRecoveredTarget() {
        if (!success) {
            finish();
        } else {
            try {
                Intent intent = new Intent();
                switch (mFromType) {
                    case 18:
                        // The SMS case names a fixed conversation-list class inside the package
                        // that DefaultSmsPrefs reports as the default SMS app.
                        intent.setClassName(recoveryStore.getDefaultSmsPackage(), "com.android.mms.ui.ConversationList");
                        break;
                    case 19:
                        intent.setAction(Intent.ACTION_DIAL);
                        break;
                    case 17:
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("content://contacts/people"));
                        break;
                }
                // finish runs only once startActivity has returned without throwing.
                startActivity(intent);
                finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
