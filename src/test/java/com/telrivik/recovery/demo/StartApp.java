/*
 * Runs the app against a local HTTP server and records what its first screen shows. The server
 * starts on a port the system picks, since the port argument is 0, and its base URL goes into a
 * system property before the app is launched. After a pause and a main-looper run, the method
 * prints the toolbar title, each grid item's label and id name, and any dialog still showing. It
 * then draws the window into a PNG and stops the server.
 */
package com.telrivik.recovery.demo;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.RecoveryBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the README's start command. Starts the backend stand-in, then the app from its
 * launcher intent, prints what the main screen shows and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static CharSequence text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText();
    }

    @Test
    public void start() throws Exception {
        // createTempFile makes an empty file; the server offers it for download under its own file
        // name.
        File apk = File.createTempFile("recovery", ".apk");
        // The release version comes from -Drelease and defaults to "1.0". The server reports an
        // update only when that version compares above the one the app sends.
        RecoveryBackend backend = new RecoveryBackend(0, System.getProperty("release", "1.0"),
                "发现新版本", "修复若干问题", "立即更新", apk, new File("target/feedback.txt"));
        System.setProperty("recovery.baseUrl", backend.baseUrl());
        AppCompatActivity main = Phone.launch();
        // The sleep gives work running off the main thread 1.5 seconds to finish before idle()
        // runs what it posted to the main looper.
        Thread.sleep(1500);
        Phone.idle();
        System.out.println("toolbar: " + main.getSupportActionBar().getTitle());
        // This relies on the layout: the grid is the second child of the toolbar's parent, and
        // each item's label is its second child. A different structure makes these casts fail.
        ViewGroup grid = (ViewGroup) ((ViewGroup) main.findViewById(R.id.toolbar).getParent()).getChildAt(1);
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                ViewGroup item = (ViewGroup) row.getChildAt(i);
                // getResourceEntryName throws Resources.NotFoundException for an item that has no
                // id.
                System.out.println("item: " + ((TextView) item.getChildAt(1)).getText()
                        + " [" + main.getResources().getResourceEntryName(item.getId()) + "]");
            }
        }
        // getLatestDialog is null when no dialog was ever shown, so the dialog line prints only if
        // one exists and is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("upgrade dialog: " + text(dialog, R.id.tvTitle) + " / " + text(dialog, R.id.tvContent)
                    + " / " + text(dialog, R.id.btnUpdate));
        }
        View root = main.getWindow().getDecorView();
        // createBitmap throws when the width or height is 0, so the decor view must already be
        // laid out by the launch. NATIVE graphics mode makes the canvas draw real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream throws if the target folder does not exist.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/main-screen.png");
        backend.stop();
    }
}
