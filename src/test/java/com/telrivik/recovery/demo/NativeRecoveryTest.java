/*
 * Builds SQLite files that keep the bytes of deleted rows, then checks two things. First, the SMS
 * and call-log screens list deleted rows and write them back through the content resolver. Second,
 * JniUtil's recoverSms and recoverCallLog read such a file from a folder and write the rows they
 * find as JSON to an output file, returning a count or a negative number. database creates the
 * file, sms makes the insert statements, and recover runs the SMS search and parses its output.
 */
package com.telrivik.recovery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.Telephony;
import android.util.Base64;
import android.view.View;

import com.google.gson.Gson;
import com.telrivik.recovery.demo.base.JniUtil;
import com.telrivik.recovery.demo.prefs.DefaultSmsPrefs;
import com.telrivik.recovery.demo.ui.call.CallLogRecoveryActivity_;
import com.telrivik.recovery.demo.ui.result.RecoveryResultActivity_;
import com.telrivik.recovery.demo.ui.sms.SmsRecoveryActivity_;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** SMS and call-log recovery, and the rules of native-lib they rest on (one class: one JNI load). */
@RunWith(RobolectricTestRunner.class)
public class NativeRecoveryTest {
    private static final String SMS = "CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT,"
            + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0, type INTEGER,"
            + " body TEXT, seen INTEGER DEFAULT 0)";
    private static final String CALLS = "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
            + " presentation INTEGER NOT NULL DEFAULT 1, date INTEGER, duration INTEGER, type INTEGER,"
            + " name TEXT, geocoded_location TEXT)";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clean() {
        Phone.clean();
    }

    /** A database as a phone leaves it: rows inserted, then the ones given deleted. */
    private static void database(File file, String schema, String[] rows, int... deleted) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        Cursor pragma = db.rawQuery("PRAGMA secure_delete=0", null);
        pragma.moveToFirst();
        pragma.close();
        db.execSQL(schema);
        // The table name is the third space-separated word: "CREATE TABLE sms (..." gives "sms",
        // and the CALLS schema gives "calls".
        String table = schema.split(" ")[2];
        for (String row : rows) {
            // Rows are inserted in order, so the first gets _id 1, the second _id 2 and so on, and
            // the deleted ids refer to these.
            db.execSQL("INSERT INTO " + table + " " + row);
        }
        for (int id : deleted) {
            // Deletes run after all inserts, so a deleted row can sit between live rows in the
            // page.
            db.execSQL("DELETE FROM " + table + " WHERE _id=" + id);
        }
        db.close();
    }

    private static String[] sms(String... bodies) {
        String[] rows = new String[bodies.length];
        for (int i = 0; i < bodies.length; i++) {
            // Row i gets thread_id i + 1, address "1008" + i, and a date one day later per row; i
            // = 2 gives thread 3, address 10082 and date 1700172800000. Bodies go into the SQL
            // text inside quotes, so they must not contain a single quote.
            rows[i] = "(thread_id, address, date, type, body) VALUES (" + (i + 1) + ", '1008" + i + "', "
                    + (1700000000000L + i * 86400000L) + ", 1, '" + bodies[i] + "')";
        }
        return rows;
    }

    @Test
    public void deletedSmsAreListedAndRestoredAsTheDefaultSmsApp() throws Exception {
        DemoApplication app = (DemoApplication) RuntimeEnvironment.getApplication();
        // onCreate stores this first default SMS package, which is the package the app switches
        // back to at the end.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        app.onCreate();
        // Rows 1 and 3 are deleted and "kept" stays live, so only two rows are listed.
        database(Phone.place(Phone.SMS_DB), SMS, sms("你好，明天见", "kept", "验证码 1234"), 1, 3);

        SmsRecoveryActivity_ screen = Phone.openFromMain(R.id.llSmsContainer, R.id.pbSmsRc);
        List<View> rows = Phone.rows(screen, R.id.rvSmsRc);
        assertEquals(2, rows.size());
        // The newest deleted message, row 3 with address 10082, comes first.
        assertEquals("10082", Phone.text(rows.get(0), R.id.tvSmsAddress));
        assertEquals("验证码 1234", Phone.text(rows.get(0), R.id.tvSmsBody));
        assertEquals("你好，明天见", Phone.text(rows.get(1), R.id.tvSmsBody));
        // Listing leaves no Android/data folder on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data").exists());

        assertFalse(Phone.checkedAfterReuse(screen, R.id.rvSmsRc, R.id.cbSmsRc));
        screen.findViewById(R.id.btnSmsRc).performClick();
        // Restoring first asks, with request code 50, for this app to become the default SMS app.
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, ask.intent.getAction());
        assertEquals(50, ask.requestCode);
        assertEquals(app.getPackageName(), ask.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));

        // Acts out the user's consent: the app is made the default, then the request's result
        // comes back as RESULT_OK.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Phone.waitFor(screen::isFinishing);
        ShadowContentResolver.InsertStatement insert = shadowOf(screen.getContentResolver()).getInsertStatements().get(0);
        assertEquals("content://sms", insert.getUri().toString());
        assertEquals("你好，明天见", insert.getContentValues().getAsString(Telephony.Sms.BODY));
        assertEquals("10080", insert.getContentValues().getAsString(Telephony.Sms.ADDRESS));
        // The restored message is remembered under rcSmsIds by its date, which is 1700000000000
        // for row 1.
        assertTrue(new DefaultSmsPrefs(app).getStringList("rcSmsIds").contains("1700000000000"));

        List<String> started = new ArrayList<>();
        // Drains every started activity. Those with a component are noted with their mFromType,
        // the others with their action and package extra.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent() != null ? i.getComponent().getClassName() + " " + i.getIntExtra("mFromType", 0)
                    : i.getAction() + " " + i.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        }
        assertTrue(started.toString(), started.contains(RecoveryResultActivity_.class.getName() + " 18"));
        // At the end, the app asks to give the default role back to the package stored at the
        // start.
        assertTrue(started.toString(), started.contains(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT + " com.android.messaging"));
    }

    @Test
    public void deletedCallsAreListedAndRestoredToTheCallLog() throws Exception {
        // The calls table goes into the contacts database place. Row 2, the 5-second call of type
        // 2 to 10086, is deleted, and row 1 stays live.
        database(Phone.place(Phone.CONTACTS_DB), CALLS, new String[]{
                "(number, date, duration, type) VALUES ('13800000000', 1700000000000, 60, 1)",
                "(number, date, duration, type) VALUES ('10086', 1700000500000, 5, 2)"}, 2);

        CallLogRecoveryActivity_ screen = Phone.openFromMain(R.id.llCallContainer, R.id.pbCallLogRc);
        List<View> rows = Phone.rows(screen, R.id.rvCallLogRc);
        assertEquals(1, rows.size());
        assertEquals("10086", Phone.text(rows.get(0), R.id.tvCallUser));
        // In CallLog.Calls, type 2 is an outgoing call, so the time line starts with the outgoing
        // label.
        assertTrue(Phone.text(rows.get(0), R.id.tvCallTime).startsWith(screen.getString(R.string.app_call_outgoing)));

        rows.get(0).findViewById(R.id.cbCallLogRc).performClick();
        screen.findViewById(R.id.btnCallLogRc).performClick();
        Phone.waitFor(screen::isFinishing);
        // Number, date, type and duration are written back as they were in the deleted row.
        ShadowContentResolver.InsertStatement insert = shadowOf(screen.getContentResolver()).getInsertStatements().get(0);
        assertEquals("content://call_log/calls", insert.getUri().toString());
        assertEquals("10086", insert.getContentValues().getAsString("number"));
        assertEquals("1700000500000", insert.getContentValues().getAsString("date"));
        assertEquals("2", insert.getContentValues().getAsString("type"));
        assertEquals("5", insert.getContentValues().getAsString("duration"));
        Intent result = shadowOf(screen).getNextStartedActivity();
        // Call-log results carry mFromType 19, while SMS results carry 18.
        assertEquals(19, result.getIntExtra("mFromType", 0));
        assertTrue(result.getBooleanExtra("isSuccess", false));
    }

    @Test
    public void smsTheProviderRejectsOpenTheFailureScreen() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The sms authority now answers every insert with null, which the app counts as a failed
        // restore.
        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        database(Phone.place(Phone.SMS_DB), SMS, sms("lost"), 1);

        SmsRecoveryActivity_ screen = Phone.openFromMain(R.id.llSmsContainer, R.id.pbSmsRc);
        Phone.rows(screen, R.id.rvSmsRc).get(0).findViewById(R.id.cbSmsRc).performClick();
        screen.findViewById(R.id.btnSmsRc).performClick();
        Phone.waitFor(screen::isFinishing);
        // The change-default request comes first, and the result screen after it reports isSuccess
        // false.
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, shadowOf(screen).getNextStartedActivity().getAction());
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(RecoveryResultActivity_.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isSuccess", true));
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, String>> recover(int expected) throws Exception {
        File out = new File(tmp.getRoot(), "sms.txt");
        assertEquals(expected, new JniUtil().recoverSms(tmp.getRoot().getPath(), out.getPath()));
        return new Gson().fromJson(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8), List.class);
    }

    @Test
    public void nativeLibLeavesLiveRowsOutAndKeepsCellsWhoseStartWasOverwritten() throws Exception {
        // Row 2 sits between live rows: freeing it writes a freeblock header over its first four bytes.
        database(new File(tmp.getRoot(), "mmssms.db"), SMS, sms("first", "short", "third", "fourth"), 2);
        List<Map<String, String>> rows = recover(1);
        assertEquals("10081", rows.get(0).get("address"));
        assertEquals("2", rows.get(0).get("thread_id"));
        assertEquals("1700086400000", rows.get(0).get("date"));
    }

    @Test
    public void nativeLibEncodesSizeFieldsAndOrdersByTime() throws Exception {
        // No type column is given and every row is deleted. The dates 300, 100 and 200 come out
        // sorted as 100, 200, 300.
        String[] rows = {"(thread_id, address, date, body) VALUES (1, 'a', 300, '晚')",
                "(thread_id, address, date, body) VALUES (1, 'b', 100, '早')",
                "(thread_id, address, date, body) VALUES (1, 'c', 200, '中')"};
        database(new File(tmp.getRoot(), "mmssms.db"), SMS, rows, 1, 2, 3);
        List<String> seen = new ArrayList<>();
        for (Map<String, String> row : recover(3)) {
            // Bodies come out Base64-encoded; flag 0 is Base64.DEFAULT.
            seen.add(row.get("date") + " " + new String(Base64.decode(row.get("body"), 0), StandardCharsets.UTF_8));
        }
        assertEquals(List.of("100 早", "200 中", "300 晚"), seen);
    }

    @Test
    public void nativeLibWritesNothingWithoutTheFileOrTheTable() throws Exception {
        File out = new File(tmp.getRoot(), "out.txt");
        JniUtil jni = new JniUtil();
        // With no mmssms.db in the folder, the call returns a negative result.
        assertTrue(jni.recoverSms(tmp.getRoot().getPath(), out.getPath()) < 0);
        // A contacts2.db without a calls table also makes recoverCallLog return a negative result,
        // and the output file is never created.
        database(new File(tmp.getRoot(), "contacts2.db"), SMS, sms("not calls"), 1);
        assertTrue(jni.recoverCallLog(tmp.getRoot().getPath(), out.getPath()) < 0);
        assertFalse(out.exists());
    }
}
