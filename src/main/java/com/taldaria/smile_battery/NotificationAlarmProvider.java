package com.taldaria.smile_battery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Repeating wake-up alarm that drives the status bar notification through
 * StartNotificationService.
 */
public class NotificationAlarmProvider extends BroadcastReceiver {

    public static final String	ALARM_ACTION =	"com.example.widgetcoloractyvity.ALARM_ACTION";
    @Override
    public	void	onReceive(Context	context,	Intent	unused)
    {

        //We	are	going	to	wake	up	the	CPU	and	keep	it	on	while	we	update	our	UI	widget.
        PowerManager pm	=	(PowerManager)	context.getSystemService(Context.POWER_SERVICE);
        // Held only while the service start is handed off, then released.
        PowerManager.WakeLock wl	=	pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,	"");
        wl.acquire();
        Intent	myIntent	=	new	Intent(context.getApplicationContext(),
                StartNotificationService.class);
        context.startService(myIntent);

        //Once	we	are	done	we	should	release	the	CPU	to	let	it	go	back	to	what	ever	it	was
        //doing.
        wl.release();

    }

    public	static	void	SetAlarm(Context	context)
    {
        AlarmManager	am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent	i	=	new	Intent(context,	NotificationAlarmProvider.class);
        // Request code 0 and the explicit intent are the same here and in CancelAlarm, so cancel
        // finds this alarm. The checkbox in Aktywka and the widget provider share it.
        PendingIntent	pi	=	PendingIntent.getBroadcast(context,	0,	i,	0);
        // Fires immediately and then every 15 seconds, waking the device each time.
        am.setRepeating(AlarmManager.RTC_WAKEUP,	System.currentTimeMillis(),15000L,	pi);
    }
    public	static	void	CancelAlarm(Context	context)
    {
        Intent	intent	=	new	Intent(context,	NotificationAlarmProvider.class);
        PendingIntent	sender	=	PendingIntent.getBroadcast(context,	0,	intent,	0);
        AlarmManager	alarmManager	=	(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

}
