/*
 * Forwards every broadcast it receives by starting IsChargingService, ignoring the received
 * intent, its action and any extras it carries.
 */
package com.taldaria.smile_battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IsChargingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intentReceived) {
        Intent intent = new Intent(context, IsChargingService.class);
        context.startService(intent);
    }
}
