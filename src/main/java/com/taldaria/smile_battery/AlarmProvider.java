package com.taldaria.smile_battery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Repeating wake-up alarm that drives widget refreshes through AppService.
 */
public class AlarmProvider	extends	BroadcastReceiver
{
    @Override
    public	void	onReceive(Context	context,	Intent	unused)
    {

        //We	are	going	to	wake	up	the	CPU	and	keep	it	on	while	we	update	our	UI	widget.
        PowerManager	pm	=	(PowerManager)	context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU awake only until startService returns. The service
        // then runs on its own.
        PowerManager.WakeLock	wl	=	pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,	"");
        wl.acquire();
        // do Updating
        Intent	myIntent	=	new	Intent(context.getApplicationContext(),	AppService.class);
        context.startService(myIntent);

        //Once	we	are	done	we	should	release	the	CPU	to	let	it	go	back	to	what	ever	it	was
        //doing.
        wl.release();
    }

    public	static	void	SetAlarm(Context	context)
    {
        AlarmManager	am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent	i	=	new	Intent(context,	AlarmProvider.class);
        // Request code 0 with the same explicit intent makes SetAlarm and CancelAlarm resolve to
        // the same PendingIntent, so the cancel matches.
        PendingIntent	pi	=	PendingIntent.getBroadcast(context,	0,	i,	0);
        // Fires now and then every 15 seconds. RTC_WAKEUP wakes the device from sleep.
        am.setRepeating(AlarmManager.RTC_WAKEUP,	System.currentTimeMillis(),	15000L,	pi);
    }
    public	static	void	CancelAlarm(Context	context)
    {
        Intent	intent	=	new	Intent(context,	AlarmProvider.class);
        PendingIntent	sender	=	PendingIntent.getBroadcast(context,	0,	intent,	0);
        AlarmManager	alarmManager	=	(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
}
