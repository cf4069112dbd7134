/*
 * Reads device identifiers through platform services and reduces them to one MD5 hex string. It
 * also returns the installed version name of a package.
 */
package com.telrivik.recovery.demo.base;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.apache.log4j.Logger;

public class DeviceHelper {
    public static Logger log = Logger.getLogger("DeviceHelper");

    /**
     * Tries the IMEI first, then the Wi-Fi MAC, then the Android ID, moving on only when the
     * previous value is null or empty. The first non-empty value is hashed.
     */
    public String getHashedDeviceId(Md5Util md5Util, Context context) {
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId))
            deviceId = getWifiMac(context);
        if (TextUtils.isEmpty(deviceId))
            deviceId = getAndroidId(context);

        return md5Util.md5(deviceId);
    }

    public String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public String getWifiMac(Context context) {
        // Stays "" if the Wi-Fi service or the connection info throws, so the caller falls through
        // to the Android ID.
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mac;
    }

    public String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Returns "" for an empty name or when the lookup throws.
     */
    public String getVersionName(Context context, String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            }
        } catch (Exception e) {
        }

        return "";
    }

}
