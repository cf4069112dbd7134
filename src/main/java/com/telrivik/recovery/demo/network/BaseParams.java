package com.telrivik.recovery.demo.network;

import android.content.Context;
import android.os.Build;

import com.telrivik.recovery.demo.base.DeviceHelper;
import com.telrivik.recovery.demo.base.Md5Util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class BaseParams {
    public DeviceHelper deviceHelper;
    public Md5Util md5Util;
    public Context context;

    /**
     * deviceHelper, md5Util and context must be injected first. If any is null, this throws
     * NullPointerException. Builds a new object on every call. time is in whole seconds, e.g.
     * 12345678 ms becomes 12345.
     */
    protected JSONObject buildParams() throws Exception {
        JSONObject data = new JSONObject();
        data.putOpt("isTest", 1);
        data.putOpt("sku", "com.telrivik.recovery");
        data.putOpt("sv", deviceHelper.getVersionName(context, context.getPackageName()));
        data.putOpt("source", 2);
        data.putOpt("ib", 0);
        // 0 for Chinese, 1 for any other language
        data.putOpt("lan", !Locale.getDefault().getLanguage().equals("zh") ? 1 : 0);
        data.putOpt("lanStr", Locale.getDefault().getLanguage());
        data.putOpt("sn", deviceHelper.getHashedDeviceId(md5Util, context));
        data.putOpt("idfv", deviceHelper.getHashedDeviceId(md5Util, context));
        data.putOpt("idfa", deviceHelper.getHashedDeviceId(md5Util, context));
        data.putOpt("time", System.currentTimeMillis() / 1000);
        data.putOpt("sysver", Build.VERSION.SDK);
        data.putOpt("p", Build.MODEL);
        data.putOpt("f", "p");
        data.putOpt("mac", deviceHelper.getWifiMac(context));
        return data;
    }

    /**
     * The whole JSON text goes into one form field, "data", next to isDes set to "-1". Returns a
     * new map each call.
     */
    protected Map<String, String> wrapData(String data) {
        Map<String, String> datas = new HashMap<>();
        datas.put("data", data);
        datas.put("isDes", "-1");
        return datas;
    }
}
