/*
 * Broadcast receiver that accepts its intents and returns from onReceive without doing anything.
 */
package com.telrivik.recovery.demo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
