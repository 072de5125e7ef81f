/*
 * Accepts any broadcast it is sent and returns at once, because onReceive has an empty body.
 */
package com.taldaria.smile_battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive (Context ctx, Intent intent) {
    }
}
