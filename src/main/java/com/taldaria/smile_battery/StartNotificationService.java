/*
 * Reads the current battery percentage from the sticky battery broadcast and posts it as the title
 * of notification 123456. Because the id is fixed, each run replaces the earlier notification
 * rather than adding another.
 */
package com.taldaria.smile_battery;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Posts, or replaces, status bar notification 123456 with the battery percentage.
 */
public class StartNotificationService	extends	IntentService
{
    public	StartNotificationService()
    {
        super("StartNotificationService");
    }

    @Override
    public	void	onHandleIntent(Intent	intent)
    {
        // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent
        // and leaves nothing registered.
        Intent	battery	=	getApplicationContext().registerReceiver(null,	new	IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int	level	=	battery.getIntExtra(BatteryManager.EXTRA_LEVEL,	-1);
        // Held as a double so the division is done in floating point; level 87 with scale 100
        // gives 87.
        double	scale	=	battery.getIntExtra(BatteryManager.EXTRA_SCALE,	-1);
        // As in AppService: an unreadable level shows -1.
        int	batteryPct	=	((level	>=	0)	&&	(scale	>	0))	?	(int)	(level	*	100.0	/	scale)	:	-1;

        Notification	notification	=	new	Notification.Builder(this)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Level: "	+	batteryPct	+	"%")
                .build();
        NotificationManager	notificationManager	=	(NotificationManager)	getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(123456,	notification);
    }
}
