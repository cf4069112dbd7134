/*
 * Resolves a distribution channel string from three sources in turn: a static field shared by all
 * instances, a value cached in the default shared preferences, and an entry name inside the
 * installed APK. A value read from the APK is saved with the current version code, so after an app
 * update the cached value is ignored and the APK is read again.
 */
package com.telrivik.recovery.demo.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class ChannelHelper {
    public static Logger log = Logger.getLogger("ChannelHelper");
    private static String channel;

    /**
     * An empty result moves on to the next source. The static field is also filled from the
     * preferences or the APK, so later calls return at once.
     */
    public synchronized String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = readCachedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        channel = readChannelFromApk(context);
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);

            return channel;
        } else {
            return "tui";
        }
    }

    private void saveChannel(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("channel_key", channel);
        editor.putInt("channel_version_key", getVersionCode(context,
                context.getPackageName()));
        editor.commit();
    }

    /**
     * Returns 0 when the name is empty or the package lookup throws.
     */
    public int getVersionCode(Context context, String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    //读取缓存的channel
    private String readCachedChannel(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        int versionCode = getVersionCode(context, context.getPackageName());
        if (versionCode == -1) {
            return "";
        }

        // -1 is the default returned when the key was never written.
        int version = sp.getInt("channel_version_key", -1);
        //从未保存过
        if (version == -1) {
            return "";
        }

        //版本更新，忽略旧保存
        if (versionCode != version) {
            return "";
        }

        return sp.getString("channel_key", "");
    }

    private String readChannelFromApk(Context context) {
        long start = System.currentTimeMillis();
        String ret = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The first entry whose name starts with META-INF/channel wins, and the loop stops
                // there.
                if (entryName.startsWith("META-INF/channel")) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: the entry "META-INF/channel_abc_1" splits into three parts, and the substring
        // after the first part and its underscore gives "abc_1". If nothing matched, ret stays "",
        // split yields one part, and "tui" is returned, which getChannel then saves like any other
        // value.
        String[] split = ret.split("_");
        String channel;
        if (split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        } else {
            channel = "tui";
        }
        log.debug(channel + "  channel time:" + (System.currentTimeMillis() - start));
        return channel;
    }
}
