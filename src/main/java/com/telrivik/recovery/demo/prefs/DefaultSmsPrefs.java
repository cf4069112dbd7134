/*
 * Wraps the private "CommonPrefs" SharedPreferences file to hold a default SMS package name and
 * comma-joined string lists, writing synchronously with commit().
 */
package com.telrivik.recovery.demo.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class DefaultSmsPrefs {

    private SharedPreferences prefs;

    public DefaultSmsPrefs(Context context) {
        prefs = context.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
    }

    public void setDefaultSmsPackage(String pkg) {
        prefs.edit()
                .putString("sysDefaultSmsPkg", pkg)
                .commit();
    }

    public String getDefaultSmsPackage() {
        // Returns "" when nothing was stored, which isDefaultSmsPackageEmpty treats as empty.
        return prefs.getString("sysDefaultSmsPkg", "");
    }

    public boolean isDefaultSmsPackageEmpty() {
        return TextUtils.isEmpty(getDefaultSmsPackage());
    }

    public List<String> getStringList(String key) {
        String strStr = prefs.getString(key, "");
        // Returns a fixed-size list; a missing key yields [""], and "5,9" yields ["5","9"].
        return Arrays.asList(strStr.split(","));
    }

    public void appendToList(String key, String item) {
        StringBuilder strB = new StringBuilder();
        String preVal = prefs.getString(key, "");
        strB.append(preVal);
        // The comma is added only after a non-blank previous value, so "" becomes "7" and "5"
        // becomes "5,7".
        if (!TextUtils.isEmpty(preVal.trim())) {
            strB.append(",");
        }
        strB.append(item);

        prefs.edit()
                .putString(key, strB.toString())
                .commit();
    }

}
