/*
 * Checks the main, settings and about screens against their layouts and click behaviour, plus the
 * manifest entries for the default SMS role. Three parallel arrays describe the nine main items by
 * index; each item is a group whose child 0 is the icon and child 1 the title. Other tests cover
 * the analytics logs, the stored default SMS package, items that only show a toast, root gating of
 * the three recovery items, the back key and how intents resolve. Phone.clean runs after each
 * test.
 */
package com.telrivik.recovery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.about.AboutActivity_;
import com.telrivik.recovery.demo.ui.call.CallLogRecoveryActivity_;
import com.telrivik.recovery.demo.ui.contact.ContactsRecoveryActivity_;
import com.telrivik.recovery.demo.ui.set.SettingActivity_;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Index i of ITEMS, ICONS and TITLES describes the same item, so the three arrays must keep
     * the same order and length.
     */
    private static final int[] ITEMS = {R.id.llContactContainer, R.id.llSmsContainer, R.id.llCallContainer,
            R.id.llTextContainer, R.id.llWifiContainer, R.id.llPhotoContainer, R.id.llFileContainer,
            R.id.llFeedbackContainer, R.id.llAboutContainer};
    private static final int[] ICONS = {R.mipmap.app_undelete_icon_contact, R.mipmap.app_undelete_icon_sms,
            R.mipmap.app_undelete_icon_calls, R.mipmap.app_undelete_icon_txt, R.mipmap.app_undelete_icon_wifi,
            R.mipmap.app_undelete_icon_photo, R.mipmap.app_undelete_icon_file, R.mipmap.app_feedback,
            R.mipmap.app_about};
    private static final int[] TITLES = {R.string.app_contact_recovery, R.string.app_sms_recovery,
            R.string.app_call_log_recovery, R.string.app_txt_recovery, R.string.app_wifi_recovery,
            R.string.app_photo_recovery, R.string.app_file_recovery, R.string.app_set_feedback,
            R.string.app_set_about};

    @After
    public void clean() {
        Phone.clean();
    }

    @Test
    public void startShowsTheNineItems() throws Exception {
        AppCompatActivity main = Phone.launch();
        assertTrue(main.getApplication() instanceof MyApp_);
        // The app logs a start line under the Analytics tag when launched, and the exact text must
        // match.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals("start YOUR_APP_KEY tui")));
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
        for (int i = 0; i < ITEMS.length; i++) {
            ViewGroup item = main.findViewById(ITEMS[i]);
            // getCreatedFromResId ties the shown drawable back to the mipmap it was loaded from.
            assertEquals(ICONS[i], shadowOf(((ImageView) item.getChildAt(0)).getDrawable()).getCreatedFromResId());
            assertEquals(main.getString(TITLES[i]), ((TextView) item.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void theFirstDefaultSmsAppStaysStored() {
        // onCreate is called twice by hand: first with another package as the default, then with
        // this app as the default. The stored value stays the first one, so the second call must
        // not overwrite it with the app's own package.
        DemoApplication app = (DemoApplication) RuntimeEnvironment.getApplication();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        app.onCreate();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        app.onCreate();
        assertEquals("com.android.messaging", new DefaultSmsPrefs(app).getDefaultSmsPackage());
    }

    @Test
    public void itemsInDevelopmentLogTheirEventAndToast() throws Exception {
        Activity main = Phone.launch();
        int[] items = {R.id.llTextContainer, R.id.llWifiContainer, R.id.llPhotoContainer, R.id.llFileContainer};
        String[] events = {"txt_recovery", "wifi_recovery", "photo_recovery", "file_recovery"};
        for (int i = 0; i < items.length; i++) {
            // The toast is cleared for each item, so the toast checked is the one this click
            // raised.
            ShadowToast.reset();
            main.findViewById(items[i]).performClick();
            assertEquals(main.getString(R.string.app_developed_hint), ShadowToast.getTextOfLatestToast());
            String event = "event " + events[i];
            // Each click also logs "event" plus the item's event name under the Analytics tag; the
            // Wi-Fi item, for example, logs "event wifi_recovery".
            assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.equals(event)));
        }
        // None of the four items starts a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void recoveryItemsOpenOnlyWithRoot() throws Exception {
        Activity main = Phone.launch();
        int[] items = {R.id.llContactContainer, R.id.llSmsContainer, R.id.llCallContainer};
        Class<?>[] screens = {ContactsRecoveryActivity_.class, SmsRecoveryActivity_.class, CallLogRecoveryActivity_.class};
        for (int item : items) {
            ShadowToast.reset();
            main.findViewById(item).performClick();
            // Without root, each recovery item only shows the root hint. getNextStartedActivity
            // also consumes the started intent, so any screen start would fail here.
            assertEquals(main.getString(R.string.app_root_hint), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        Phone.root();
        // After Phone.root, the items open their screens in the order of the screens array.
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutOpensWithItsTitleAndGoesBack() throws Exception {
        Activity main = Phone.launch();
        main.findViewById(R.id.llAboutContainer).performClick();
        AboutActivity_ about = Phone.next(main);
        assertEquals(about.getString(R.string.app_set_about), about.getSupportActionBar().getTitle());
        // The action bar's home item finishes the about screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void settingsShowThreeRowsThatToastTheirTitle() throws Exception {
        // Settings is opened with its own intent, not from the main screen.
        AppCompatActivity settings = Phone.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity_.class));
        assertEquals(settings.getString(R.string.app_setting), settings.getSupportActionBar().getTitle());
        int[] rows = {R.id.rlFaq, R.id.rlFeedback, R.id.rlAbout};
        int[] icons = {R.mipmap.app_setting_faq, R.mipmap.app_setting_feedback, R.mipmap.app_setting_about};
        int[] titles = {R.string.app_set_faq, R.string.app_set_feedback, R.string.app_set_about};
        for (int i = 0; i < rows.length; i++) {
            ViewGroup row = settings.findViewById(rows[i]);
            assertEquals(icons[i], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
            assertEquals(settings.getString(titles[i]), ((TextView) row.getChildAt(1)).getText().toString());
            row.performClick();
            // Each settings row shows its own title as a toast when clicked.
            assertEquals(settings.getString(titles[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backGoesToTheStartUpSdkWhichClosesAndOtherKeysAreHandedOn() throws Exception {
        Activity main = Phone.launch();
        // An unhandled key returns false from dispatchKeyEvent and leaves the screen open, while
        // back finishes it.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void manifestOffersTheAppAsDefaultSmsApp() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals("com.telrivik.recovery.demo.receiver.SmsReceiver",
                only(pm.queryBroadcastReceivers(new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION), 0)).activityInfo.name);
        Intent wap = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message");
        assertEquals("com.telrivik.recovery.demo.receiver.MmsReceiver", only(pm.queryBroadcastReceivers(wap, 0)).activityInfo.name);
        Intent respond = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:10086"));
        assertEquals("com.telrivik.recovery.demo.service.SmsSendService", only(pm.queryIntentServices(respond, 0)).serviceInfo.name);
        Intent sendTo = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:10086"));
        assertEquals("com.telrivik.recovery.demo.ui.main.MainActivity_", only(pm.queryIntentActivities(sendTo, 0)).activityInfo.name);
    }

    private static ResolveInfo only(List<ResolveInfo> found) {
        // More than one match fails too, not just none.
        assertEquals(1, found.size());
        return found.get(0);
    }
}
