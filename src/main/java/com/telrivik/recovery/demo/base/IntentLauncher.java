package com.telrivik.recovery.demo.base;

import android.content.Context;

public class IntentLauncher {

    public void launch(Context context, String packageName) {
        com.c.a.b_2.a(context, packageName);
    }
}
