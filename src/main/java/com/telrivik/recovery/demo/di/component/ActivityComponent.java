/*
 * Contract for injecting fields into each recovery, main, result and feedback activity. There is
 * one method per activity type, and ActivityComponentImpl implements it.
 */
package com.telrivik.recovery.demo.di.component;

import com.telrivik.recovery.demo.ui.call.CallLogRecoveryActivity;
import com.telrivik.recovery.demo.ui.contact.ContactsRecoveryActivity;
import com.telrivik.recovery.demo.ui.feedback.FeedbackActivity;
import com.telrivik.recovery.demo.ui.main.MainActivity;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryActivity;

public interface ActivityComponent {

    /**
     * Each method fills the injectable fields of the given activity. Which objects it receives is
     * decided by the injector wired for that type.
     */
    void injectMainActivity(MainActivity activity);

    void injectCallLogActivity(CallLogRecoveryActivity activity);

    void injectContactsActivity(ContactsRecoveryActivity activity);

    void injectSmsActivity(SmsRecoveryActivity activity);

    void injectResultActivity(RecoveryResultActivity activity);

    void injectFeedbackActivity(FeedbackActivity activity);

}
