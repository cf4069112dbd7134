package com.telrivik.recovery.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** This machine playing the rooted phone: su and the providers' databases at their device paths. */
final class Phone {
    static final String CONTACTS_DB = "/data/data/com.android.providers.contacts/databases/contacts2.db";
    static final String SMS_DB = "/data/data/com.android.providers.telephony/databases/mmssms.db";
    private static final List<File> made = new ArrayList<>();

    /** Puts su in /system/xbin, a shell that runs as root here. */
    static void root() throws IOException {
        File su = new File("/system/xbin/su");
        if (!su.exists()) {
            mkdirs(su.getParentFile());
            Files.createSymbolicLink(su.toPath(), Paths.get("/bin/sh"));
            made.add(su);
        }
    }

    /** A device path for a file the test writes, its missing folders made; all removed by clean(). */
    static File place(String path) {
        File f = new File(path);
        mkdirs(f.getParentFile());
        made.add(f);
        return f;
    }

    /** Removes everything root() and place() put on the machine, newest first. */
    static void clean() {
        for (int i = made.size() - 1; i >= 0; i--) {
            made.get(i).delete();
        }
        made.clear();
    }

    private static void mkdirs(File dir) {
        if (dir != null && !dir.exists()) {
            mkdirs(dir.getParentFile());
            dir.mkdir();
            made.add(dir);
        }
    }

    /** The launcher intent, as the phone's home screen sends it, started on MainActivity_, with the
     * permissions the phone granted at install (the app targets SDK 22). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The activity that a started one asked for next. */
    static <T extends Activity> T next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** With root, taps a recovery item of the main screen and waits until its list has loaded. */
    static <T extends Activity> T openFromMain(int item, int progress) throws Exception {
        root();
        Activity main = launch();
        main.findViewById(item).performClick();
        T screen = next(main);
        waitFor(() -> screen.findViewById(progress).getVisibility() == View.GONE);
        return screen;
    }

    /** The rows a recovery screen's list shows, laid out. */
    static List<View> rows(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        view.measure(0, 0);
        view.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    /** Checks the second row's box, then has the list reuse that row for the first, as scrolling
     * does; whether the box shows checked then. */
    static boolean checkedAfterReuse(Activity screen, int list, int box) {
        RecyclerView view = screen.findViewById(list);
        View row = rows(screen, list).get(1);
        row.findViewById(box).performClick();
        view.getAdapter().bindViewHolder(view.getChildViewHolder(row), 0);
        return ((CheckBox) row.findViewById(box)).isChecked();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that the app does on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
