/*
 * Collects a contact string and feedback text, checks that both are non-empty, and posts them
 * through the injected RecoveryApi. The view and service fields are filled from outside. The
 * subclass binds the views and calls setupViews once the layout is set, and initPresenter hands
 * the activity to the component so apiService is injected. A submission runs as an Rx chain whose
 * result is observed on the main thread, where it closes the progress, shows a success or failure
 * toast, and finishes the screen on success. The subscription is kept so onDestroy can cut it off.
 */
package com.telrivik.recovery.demo.ui.feedback;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.network.RecoveryApi;
import com.telrivik.recovery.demo.beans.BaseResult;
import com.telrivik.recovery.demo.ui.base.BaseActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseActivity {

    /**
     * The subclass's onViewChanged assigns these view fields, so they stay null until the layout
     * has been set.
     */
    Toolbar toolbar;
    EditText contactInput;
    EditText feedbackInput;
    Button confirmButton;

    /**
     * FeedbackActivityInjector sets this from its provider, and sendFeedback expects it to be set
     * before any submit.
     */
    RecoveryApi apiService;

    /**
     * Holds only the latest submission, because each submit overwrites it, so onDestroy
     * unsubscribes just that one.
     */
    private Subscription feedbackSubscription;

    @Override
    protected void initToolbar() {
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, because the action bar configured here is the toolbar
        // that was just installed.
        getSupportActionBar().setTitle(R.string.app_set_feedback);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void initPresenter() {
        component.injectFeedbackActivity(this);
    }

    /**
     * The subclass calls this once the views are bound, and initToolbar needs the toolbar field
     * already assigned at that point.
     */
    void setupViews() {
        initToolbar();
    }

    void submitFeedback() {
        String contact = contactInput.getText().toString();
        String feedback = feedbackInput.getText().toString();
        // Feedback is checked before contact, so when both are empty only the feedback hint
        // appears and nothing is sent.
        if (TextUtils.isEmpty(feedback)) {
            Toast.makeText(this, R.string.app_feedback_empty_hint, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(contact)) {
            Toast.makeText(this, R.string.app_contact_empty_hint, Toast.LENGTH_SHORT).show();
        } else {
            showMessage(R.string.app_commit_loading);
            sendFeedback(contact, feedback);
        }
    }

    private void sendFeedback(String contact, String feedback) {
        try {
            // delay holds the API result back one second before map turns it into its state
            // string. observeOn then moves delivery to the main thread, because the subscriber
            // shows toasts and may call finish.
            feedbackSubscription = apiService.submitFeedback(contact,feedback)
                    .delay(1L, TimeUnit.SECONDS)
                    .map(new Func1<BaseResult,String>(){
                        @Override
                        public String call(BaseResult baseResult) {
                            // A null result becomes the empty string, which handleResult treats as
                            // a failure.
                            return baseResult==null? "" : baseResult.state;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>(){
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Both the error path and the result path call dismissProgress before
                            // toasting, closing what submitFeedback opened with showMessage.
                            dismissProgress();
                            Toast.makeText(FeedbackActivity.this,
                                    R.string.app_commit_failure, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(String s) {
                            handleResult(s);
                        }

                        private void handleResult(String state) {
                            dismissProgress();
                            // Only the exact state "1" counts as success. For example, "0" or ""
                            // shows the failure toast and leaves the screen open so the user can
                            // resend.
                            if (state.equals("1")) {
                                Toast.makeText(FeedbackActivity.this,
                                        R.string.app_commit_success, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(FeedbackActivity.this,
                                        R.string.app_commit_failure, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or subscribing are only printed here; no toast is
            // shown and dismissProgress is not called.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when nothing was submitted. Unsubscribing stops a late result from showing a toast
        // or calling finish on a destroyed activity.
        if (feedbackSubscription != null) {
            feedbackSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
