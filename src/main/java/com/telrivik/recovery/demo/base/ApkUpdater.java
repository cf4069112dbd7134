/*
 * Manages one downloaded update package. getDownloadFile picks a target file under external
 * storage and creates it empty, the download is written into it elsewhere, and installIfDownloaded
 * renames it from ".download" to ".apk" and hands it to the system installer. getDownloadFile must
 * run before installIfDownloaded, because apkDownloadFile and apkPath are set only there.
 */
package com.telrivik.recovery.demo.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ApkUpdater {

    private String apkPath;
    private File apkDownloadFile;

    /**
     * The file is chosen once per instance, and later calls return it even for another apkVersion:
     * "2.1" and then "2.2" both give recovery_2.1.download. Creation errors are only printed, so
     * the returned file may not exist.
     */
    public File getDownloadFile(String apkVersion) {
        if (apkDownloadFile == null) {
            final String parentPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/recovery";
            File parentFile = new File(parentPath);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            apkDownloadFile = new File(parentPath + "/recovery_" + apkVersion + ".download");
            if (!apkDownloadFile.exists()) {
                try {
                    apkDownloadFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            apkPath = apkDownloadFile.getPath();
        }
        return apkDownloadFile;
    }

    public void installIfDownloaded(Context context) {
        if (apkDownloadFile.exists()) {
            // apkPath is changed before the rename so that openApk gets the new ".apk" name. The
            // apkDownloadFile object still names the old path.
            apkPath = apkPath.replace(".download", ".apk");
            apkDownloadFile.renameTo(new File(apkPath));
            openApk(context, apkPath);
        }
    }

    // 打开安装包
    public void openApk(Context context, String filePath) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse("file://" + filePath);
            intent.setDataAndType(contentUrl, "application/vnd.android.package-archive");
            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
