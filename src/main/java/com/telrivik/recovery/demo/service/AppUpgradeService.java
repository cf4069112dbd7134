/*
 * Downloads an APK from the URL passed in the start intent, shows its progress in a notification,
 * and installs it once the whole file has arrived. onStartCommand reads the version and url extras
 * and posts an indeterminate notification. It then starts a background thread whose downloadApk
 * streams the response body into the file that ApkUpdater names for that version. The notification
 * manager and builder are shared between the main thread and the download thread, so
 * showProgressNotification must run before the thread starts. A failure cancels the notification
 * instead of installing.
 */
package com.telrivik.recovery.demo.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.telrivik.recovery.demo.DemoApplication;
import com.telrivik.recovery.demo.R;
import com.telrivik.recovery.demo.base.ApkUpdater;
import com.telrivik.recovery.demo.di.component.ServiceComponentImpl;
import com.telrivik.recovery.demo.di.ServiceModule;

import org.apache.commons.io.IOUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpgradeService extends Service {
    /**
     * Replaced by a fresh ApkUpdater on each non-null start intent; downloadApk uses it both for
     * the target file and for the install.
     */
    ApkUpdater updater;
    private String version;
    private String url;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Builds the service component from the application's app component and injects this
        // service before any start command is handled.
        ServiceComponentImpl.builder()
                .setServiceModule(new ServiceModule(this))
                .setAppComponent(((DemoApplication) getApplication()).getAppComponent())
                .build().injectService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips everything. A missing or empty url still overwrites the version and
        // url fields but starts no download.
        if (intent != null) {
            updater = new ApkUpdater();
            version = intent.getStringExtra("version");
            url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                showProgressNotification();
                startDownload();
            }
        }
        // Returns whatever start mode the base Service class chooses by default.
        return super.onStartCommand(intent, flags, startId);
    }

    private void showProgressNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setSmallIcon(R.mipmap.app_logo)
                .setContentTitle(getString(R.string.app_upgrade_title))
                .setContentText(getString(R.string.app_upgrade_content));
        notificationBuilder.setProgress(100, 0, true);
        notificationManager.notify(6466, notificationBuilder.build());
    }

    private void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    private void downloadApk() {
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // getContentLength returns -1 when the server sends no length, which later selects the
            // unknown-length branch.
            conn = (HttpURLConnection) new URL(url).openConnection();
            int total = conn.getContentLength();
            is = conn.getInputStream();
            // Running byte total. For example, 512 of 2048 bytes gives calculatePercent a result
            // of 25.
            int count = 0;
            os = new FileOutputStream(updater.getDownloadFile(version));
            byte[] buffer = new byte[1024];
            int numRead;
            while((numRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, numRead);
                count += numRead;
                // Without a length (-1) the bar stays indeterminate until the stream ends.
                if(total > 0) {
                    int percent = calculatePercent(count, total);
                    notificationBuilder.setProgress(100, percent, false);
                    notificationBuilder.setContentText(getString(R.string.app_upgrade_progress) + percent + "%");
                    notificationManager.notify(6466, notificationBuilder.build());
                }
            }
            os.close();
            is.close();
            conn.disconnect();
            // Installs only when some bytes arrived and either they match the announced length or
            // the length was unknown. With total 1000 and count 1000 it installs, and with total
            // -1 and count 300 it installs. With total 1000 and count 900 it does not, and the
            // notification keeps its last percentage.
            if(count > 0 && (count == total || total < 0)) {
                notificationBuilder.setProgress(100, 100, false);
                notificationBuilder.setContentText(getString(R.string.app_upgrade_downloaded));
                notificationManager.notify(6466, notificationBuilder.build());
                // The final state is posted and then removed at once, before the file is handed to
                // the installer.
                notificationManager.cancel(6466);
                updater.installIfDownloaded(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The streams and connection are closed here because the close calls in the try block
            // are skipped once anything throws.
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
            notificationManager.cancel(6466);
        }
    }

    private int calculatePercent(int cur, int total) {
        // Multiplying as a long keeps cur * 100 from overflowing int for files above about 21 MB.
        // For example, 30,000,000 * 100 exceeds 2,147,483,647.
        return (int) (cur * 100L / total);
    }
}
