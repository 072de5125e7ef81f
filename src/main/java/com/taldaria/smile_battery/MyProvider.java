/*
 * Widget provider that hands all drawing to AppService. Each widget update starts that service.
 * When the first widget is placed, both 15-second repeating alarms are scheduled. When the last
 * widget is removed, the widget alarm is cancelled, NotificationService is started and the
 * notification alarm is cancelled, in that order.
 */
package com.taldaria.smile_battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

public class MyProvider	extends	AppWidgetProvider
{
    public	MyProvider(){}

    @Override
    public	void	onUpdate(Context	context,	AppWidgetManager	appWidgetManager,
                             int[]	appWidgetIds)
    {

        // build it
        Intent	myIntent	=	new	Intent(context,	AppService.class);
        context.startService(myIntent);
    }

    @Override
    public	void	onEnabled(Context	context)
    {
        super.onEnabled(context);
        // The notification alarm is scheduled here even if the activity's checkbox was unchecked
        // earlier.
        NotificationAlarmProvider.SetAlarm(context);
        AlarmProvider.SetAlarm(context);
    }

    @Override
    public	void	onDisabled(Context	context)
    {
        super.onDisabled(context);
        AlarmProvider.CancelAlarm(context);
        context.startService(new Intent(context, NotificationService.class));
        NotificationAlarmProvider.CancelAlarm(context);
    }
}
