/*
 * Receives broadcasts and does nothing with them: onReceive returns at once without reading the
 * context or intent.
 */
package com.privetia.wordsenior;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
