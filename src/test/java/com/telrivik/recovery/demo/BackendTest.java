/*
 * Runs the app against a RecoveryBackend on the local machine and checks what the app does with
 * its answers: an upgrade dialog only for a newer version, a download that ends as an install
 * request, and feedback that is either stored or refused. serve builds the backend from a version,
 * the dialog texts, an APK file and a feedback file, then points the system property
 * recovery.baseUrl at it. stop shuts the backend and puts the property back. One test serves a raw
 * chunked response itself, so downloads without a length can be checked apart from the backend.
 */
package com.telrivik.recovery.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telrivik.recovery.demo.service.AppUpgradeService;
import com.telrivik.recovery.demo.ui.feedback.FeedbackActivity_;

import backend.RecoveryBackend;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the property's value from before any test changed it, so stop can restore it after
     * serve has overwritten it.
     */
    private final String closedPort = System.getProperty("recovery.baseUrl");
    private RecoveryBackend backend;
    private File apk;
    private File feedback;

    private void serve(String version) throws Exception {
        apk = tmp.newFile("recovery-" + version + ".apk");
        // These are 5000 zero bytes, and the install check later expects exactly this length, so
        // the whole body has to be copied.
        Files.write(apk.toPath(), new byte[5000]);
        feedback = tmp.newFile("feedback.txt");
        // The three texts come back in the first test as the dialog's title, content and button
        // label. The feedback file receives what the backend keeps from submissions.
        backend = new RecoveryBackend(0, version, "发现新版本", "修复若干问题", "立即更新", apk, feedback);
        // This is set before any screen is launched, so the app's requests reach this backend.
        System.setProperty("recovery.baseUrl", backend.baseUrl());
    }

    @After
    public void stop() {
        if (backend != null) {
            backend.stop();
        }
        System.setProperty("recovery.baseUrl", closedPort);
    }

    @Test
    public void newerReleaseShowsTheUpgradeDialogWhoseButtonDownloadsAndInstalls() throws Exception {
        serve("2.0");
        Activity main = Phone.launch();
        // The dialog shows up only after the version check has answered, so the test waits for it
        // instead of asserting right after launch.
        Phone.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        TextView button = dialog.findViewById(R.id.btnUpdate);
        assertEquals("立即更新", button.getText().toString());

        button.performClick();
        // Robolectric records started services without running them, so the intent is taken here
        // and run by hand below.
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(AppUpgradeService.class.getName(), start.getComponent().getClassName());
        assertEquals("2.0", start.getStringExtra("version"));
        Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
        Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File installed = new File(install.getData().getPath());
        // The saved file is named recovery_ plus the version, not after the served
        // recovery-2.0.apk, and it holds all 5000 bytes.
        assertEquals("recovery_2.0.apk", installed.getName());
        assertEquals(5000, installed.length());
    }

    @Test
    public void anApkSentWithoutALengthIsInstalledWhenItEnds() throws Exception {
        // Port 0 lets the system choose a free loopback port, which the URL below reads back with
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);  // chunked: no Content-Length
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[3000]);
            }
        });
        server.start();
        // The service is started directly with version and url extras, without the dialog, so only
        // the download path is under test.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppUpgradeService.class).putExtra("version", "2.1")
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/recovery-2.1.apk");
        Robolectric.buildService(AppUpgradeService.class, start).create().startCommand(0, 1);
        Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        server.stop(0);
        File installed = new File(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().getPath());
        assertEquals("recovery_2.1.apk", installed.getName());
        // All 3000 bytes must arrive although no length was sent, so the download has to read
        // until the stream ends.
        assertEquals(3000, installed.length());
    }

    @Test
    public void noDialogWhenTheReleaseIsNotNewer() throws Exception {
        serve("1.0");
        Phone.launch();
        // There is nothing to wait for, so a fixed 1.5 s pause gives the version check time to
        // answer before the absence of a dialog is asserted.
        Thread.sleep(1500);
        Phone.idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private FeedbackActivity_ feedbackScreen() throws Exception {
        Activity main = Phone.launch();
        main.findViewById(R.id.llFeedbackContainer).performClick();
        // Phone.next hands back the screen that the feedback item started, typed as the feedback
        // activity.
        return Phone.next(main);
    }

    private static void submit(FeedbackActivity_ screen, String text, String contact) {
        ((EditText) screen.findViewById(R.id.etFeedbackData)).setText(text);
        ((EditText) screen.findViewById(R.id.etContact)).setText(contact);
        screen.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void feedbackReachesTheServerToastsAndCloses() throws Exception {
        serve("1.0");
        FeedbackActivity_ screen = feedbackScreen();
        submit(screen, "恢复很快", "qq 10001");
        String success = screen.getString(R.string.app_commit_success);
        Phone.waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        String kept = new String(Files.readAllBytes(feedback.toPath()), StandardCharsets.UTF_8);
        // The backend keeps contact before data in one JSON object, and the assertion message
        // prints the whole file on failure.
        assertTrue(kept, kept.contains("\"contact\":\"qq 10001\",\"data\":\"恢复很快\""));
    }

    @Test
    public void feedbackHintsForEmptyFieldsAndToastsARefusal() throws Exception {
        serve("1.0");
        FeedbackActivity_ screen = feedbackScreen();
        submit(screen, "", "qq 10001");
        // The empty-field hints are checked straight after the click, with no wait, unlike the
        // server answers below.
        assertEquals(screen.getString(R.string.app_feedback_empty_hint), ShadowToast.getTextOfLatestToast());
        submit(screen, "恢复很快", "");
        assertEquals(screen.getString(R.string.app_contact_empty_hint), ShadowToast.getTextOfLatestToast());

        // A contact of three spaces gets past the empty check but ends in the failure toast: the
        // screen stays open and the feedback file remains empty.
        submit(screen, "恢复很快", "   ");
        String failure = screen.getString(R.string.app_commit_failure);
        Phone.waitFor(() -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(0, feedback.length());
    }
}
