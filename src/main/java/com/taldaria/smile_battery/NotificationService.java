/*
 * An IntentService that ignores the incoming intent and cancels notification id 123456. The id has
 * to stay equal to the one StartNotificationService posts with, or the cancel misses.
 */
package com.taldaria.smile_battery;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;

/**
 * Removes status bar notification 123456 when the last widget is removed.
 */
public class NotificationService	extends	IntentService
{
    public	NotificationService()
    {
        super("NotificationService");
    }

    @Override
    public	void	onHandleIntent(Intent	intent)
    {
        NotificationManager	notificationManager	=	(NotificationManager)	getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(123456);
    }
}
