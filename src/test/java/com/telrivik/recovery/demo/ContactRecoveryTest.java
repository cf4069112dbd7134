/*
 * Builds a contacts database file in the place the app reads it, then opens the contact recovery
 * screen from the main screen. The tests check which deleted contacts are listed, how a checked
 * one is written back through the content resolver and remembered, and what the unchecked and
 * empty cases show. contactsDb lays out only the tables and columns these checks need. Phone.clean
 * runs after each test and also between the cases of the last one.
 */
package com.telrivik.recovery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.view.View;

import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.contact.ContactsRecoveryActivity_;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactRecoveryTest {

    @After
    public void clean() {
        Phone.clean();
    }

    /** contacts2.db as the contacts provider keeps it: {raw id, deleted, name, phone, e-mail}. */
    private static void contactsDb(Object[]... contacts) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Phone.place(Phone.CONTACTS_DB), null);
        // deleted is the flag the screen filters on: rows with 0 never appear in the list.
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, deleted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE mimetypes (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype TEXT NOT NULL)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, mimetype_id INTEGER, raw_contact_id INTEGER, data1 TEXT)");
        // The types are inserted in this order so that AUTOINCREMENT gives name 1, phone 2 and
        // e-mail 3, matching t + 1 below. For example, the phone number of contact 7 becomes a
        // data row with mimetype_id 2 and raw_contact_id 7.
        String[] types = {"vnd.android.cursor.item/name", "vnd.android.cursor.item/phone_v2", "vnd.android.cursor.item/email_v2"};
        for (String type : types) {
            db.execSQL("INSERT INTO mimetypes (mimetype) VALUES (?)", new Object[]{type});
        }
        for (Object[] c : contacts) {
            db.execSQL("INSERT INTO raw_contacts (_id, deleted) VALUES (?, ?)", new Object[]{c[0], c[1]});
            for (int t = 0; t < 3; t++) {
                // A null field gets no data row at all, which is how contacts without a name,
                // phone or e-mail are built.
                if (c[2 + t] != null) {
                    ContentValues v = new ContentValues();
                    v.put("mimetype_id", t + 1);
                    // The array holds Objects, so the id and the text are cast to pick the
                    // matching ContentValues.put overload.
                    v.put("raw_contact_id", (Integer) c[0]);
                    v.put("data1", (String) c[2 + t]);
                    db.insert("data", null, v);
                }
            }
        }
        db.close();
    }

    private static ContactsRecoveryActivity_ openFromMain() throws Exception {
        return Phone.openFromMain(R.id.llContactContainer, R.id.pbContactsRc);
    }

    private static List<View> rows(Activity screen) {
        return Phone.rows(screen, R.id.rvContactsRc);
    }

    @Test
    public void checkedDeletedContactIsRestoredAndShownAsRecovered() throws Exception {
        contactsDb(new Object[]{7, 1, "Li Lei", "13800000000", "lilei@example.com"});
        ContactsRecoveryActivity_ screen = openFromMain();
        View row = rows(screen).get(0);
        assertEquals("Li Lei", Phone.text(row, R.id.tvContactsName));
        assertEquals("13800000000", Phone.text(row, R.id.tvContactsTel));
        row.findViewById(R.id.cbContactRc).performClick();
        screen.findViewById(R.id.btnContactsRc).performClick();
        Phone.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        // Restoring first inserts a raw contact, then three data rows. Their order is name,
        // e-mail, phone, which differs from the order they had in the database.
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        List<String> data = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement s : resolver.getInsertStatements().subList(1, 4)) {
            assertEquals(ContactsContract.Data.CONTENT_URI, s.getUri());
            data.add(s.getContentValues().getAsString("data1"));
        }
        assertEquals(List.of("Li Lei", "lilei@example.com", "13800000000"), data);
        // The raw id 7 is remembered as the string "7" under rcContactIds.
        assertTrue(new DefaultSmsPrefs(screen).getStringList("rcContactIds").contains("7"));

        RecoveryResultActivity_ result = Phone.next(screen);
        assertEquals(screen.getString(R.string.app_intent_contact), Phone.text(result.getWindow().getDecorView(), R.id.btnRcResult));

        // When the screen is reopened, the same contact is marked as already recovered and can no
        // longer be checked, which rests on the stored id.
        View again = rows(openFromMain()).get(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvAlreadyRc).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.cbContactRc).getVisibility());
    }

    @Test
    public void listKeepsDeletedContactsWithNameAndPhoneOrMailOncePerNameAndReusedRowsShowTheirOwnCheck() throws Exception {
        // Only contacts 3 and 6 survive the filters. Contact 1 is not deleted, 4 has no name, and
        // 5 has neither phone nor e-mail. Contact 2 shares its name with 6, which takes its place.
        contactsDb(new Object[]{1, 0, "Active", "100", null},
                new Object[]{2, 1, "Han Meimei", "200", null},
                new Object[]{3, 1, "Mail Only", null, "m@example.com"},
                new Object[]{4, 1, null, "400", "nobody@example.com"},
                new Object[]{5, 1, "No Number", null, null},
                new Object[]{6, 1, "Han Meimei", "600", null});
        ContactsRecoveryActivity_ screen = openFromMain();
        List<String> shown = new ArrayList<>();
        for (View row : rows(screen)) {
            shown.add(Phone.text(row, R.id.tvContactsName) + " " + Phone.text(row, R.id.tvContactsTel));
        }
        // "Mail Only " ends in a space because its phone text is empty.
        assertEquals(List.of("Han Meimei 600", "Mail Only "), shown);
        assertFalse(Phone.checkedAfterReuse(screen, R.id.rvContactsRc, R.id.cbContactRc));
    }

    @Test
    public void nothingCheckedToastsAndNothingDeletedShowsEmptyState() throws Exception {
        contactsDb(new Object[]{1, 1, "Li Lei", "100", null});
        ContactsRecoveryActivity_ screen = openFromMain();
        screen.findViewById(R.id.btnContactsRc).performClick();
        // With no contact checked, the button only shows a toast and starts nothing.
        assertEquals("请选择要还原的联系人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Clears the state so the next case can build its own database.
        Phone.clean();

        contactsDb(new Object[]{1, 0, "Li Lei", "100", null});
        // A database whose only contact is live yields the empty state.
        assertEquals(View.VISIBLE, openFromMain().findViewById(R.id.rlEmptyContainer).getVisibility());
        Phone.clean();

        // No database file at all also yields the empty state, and the restore button is hidden.
        ContactsRecoveryActivity_ noDatabase = openFromMain();
        assertEquals(View.VISIBLE, noDatabase.findViewById(R.id.rlEmptyContainer).getVisibility());
        assertEquals(View.GONE, noDatabase.findViewById(R.id.btnContactsRc).getVisibility());
    }
}
