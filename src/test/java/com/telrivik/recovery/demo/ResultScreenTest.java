/*
 * Opens RecoveryResultActivity_ under Robolectric with intents from its generated IntentBuilder_
 * and checks both outcomes. For each of the types 18, 19 and 17 with success set, pressButton()
 * asserts the success image, text and the button label the test pairs with that type, taps the
 * button, and returns the intent the screen started, which the test then matches to an SMS app,
 * the dialer or the contacts list. The failure case checks the failure image, text and close
 * label, and that closing starts nothing.
 */
package com.telrivik.recovery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    private static RecoveryResultActivity_ result(RecoveryResultActivity_.IntentBuilder_ builder) throws Exception {
        return Phone.open(builder.get());
    }

    /**
     * The button is tapped before finishing and the started intent are read, so the test sees both
     * what the tap started and that the screen closed. getNextStartedActivity gives null when
     * nothing was started.
     */
    private static Intent pressButton(RecoveryResultActivity_ screen, int label) {
        // Drawables can't be compared by value, so the check compares the resource id the shadow
        // says the image was loaded from.
        assertEquals(R.mipmap.app_recovery_success,
                shadowOf(((ImageView) screen.findViewById(R.id.ivRcResult)).getDrawable()).getCreatedFromResId());
        assertEquals(screen.getString(R.string.app_recovery_success), ((TextView) screen.findViewById(R.id.tvRcResult)).getText().toString());
        Button button = (Button) screen.findViewById(R.id.btnRcResult);
        assertEquals(screen.getString(label), button.getText().toString());
        button.performClick();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void successOpensTheAppOfItsTypeAndFailureCloses() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The default SMS package is stored before any screen opens, so the type 18 button is
        // expected to target com.android.mms and its ConversationList class.
        new DefaultSmsPrefs(app).setDefaultSmsPackage("com.android.mms");

        Intent sms = pressButton(result(RecoveryResultActivity_.intent(app).fromType(18).success(true)), R.string.app_intent_sms);
        assertEquals("com.android.mms", sms.getComponent().getPackageName());
        assertEquals("com.android.mms.ui.ConversationList", sms.getComponent().getClassName());

        Intent calls = pressButton(result(RecoveryResultActivity_.intent(app).fromType(19).success(true)), R.string.app_intent_call);
        assertEquals(Intent.ACTION_DIAL, calls.getAction());

        Intent contacts = pressButton(result(RecoveryResultActivity_.intent(app).fromType(17).success(true)), R.string.app_intent_contact);
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals(Uri.parse("content://contacts/people"), contacts.getData());

        // No type is set here, so this case asserts only the failure image, text and close label.
        RecoveryResultActivity_ failed = result(RecoveryResultActivity_.intent(app).success(false));
        assertEquals(R.mipmap.app_recovery_failure,
                shadowOf(((ImageView) failed.findViewById(R.id.ivRcResult)).getDrawable()).getCreatedFromResId());
        assertEquals(failed.getString(R.string.app_recovery_failed), ((TextView) failed.findViewById(R.id.tvRcResult)).getText().toString());
        Button close = (Button) failed.findViewById(R.id.btnRcResult);
        assertEquals(failed.getString(R.string.app_close), close.getText().toString());
        close.performClick();
        assertTrue(failed.isFinishing());
        // A null next activity shows that the close button only finished the screen and started no
        // app.
        assertNull(shadowOf(failed).getNextStartedActivity());
    }
}
