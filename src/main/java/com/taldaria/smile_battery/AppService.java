/*
 * IntentService that redraws every home-screen widget of MyProvider each time it is started by
 * MyProvider.onUpdate or by AlarmProvider's repeating alarm. onHandleIntent runs on the worker
 * thread and pushes the RemoteViews that buildUpdate assembles. buildUpdate reads the sticky
 * battery broadcast, turns it into a whole percentage, chooses the label color and one of 21
 * images by 5-point bands, and makes the image open Aktywka when tapped.
 */
package com.taldaria.smile_battery;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.widget.RemoteViews;

public class AppService	extends	IntentService
{
    public	AppService()
    {
        // The name is passed to IntentService, which uses it for its worker thread.
        super("AppService");
    }

    @Override
    public	void	onHandleIntent(Intent	intent)
    {
        //Build	the	widget	update
        ComponentName	me=new	ComponentName(this,	MyProvider.class);
        AppWidgetManager	mgr=AppWidgetManager.getInstance(this);
        // Updating by ComponentName applies the same views to all instances of this widget at
        // once.
        mgr.updateAppWidget(me,	buildUpdate(this));
    }

    private	RemoteViews	buildUpdate(Context	context)
    {
        RemoteViews	updateViews	=	new	RemoteViews(context.getPackageName(),	R.layout.main_layout);

        IntentFilter	ifilter	=	new	IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED);
        // A null receiver just returns the last sticky battery broadcast without registering
        // anything; the application context is used for the call.
        Intent	battery	=	context.getApplicationContext().registerReceiver(null,	ifilter);

        int	level	=	battery.getIntExtra(BatteryManager.EXTRA_LEVEL,	-1);
        double	scale	=	battery.getIntExtra(BatteryManager.EXTRA_SCALE,	-1);
        double	p	=	-1;

        // An absent level or scale leaves p at -1; for example, 40 on a scale of 100 gives 40.0.
        if	((level	>=	0)	&&	(scale	>	0))
        {
            p	=	level	*	100.0	/	scale;
        }

        // Truncates, so 99.6 still counts as 99 and gets the meme_99 image rather than meme_100.
        int	batteryPct	=	(int)	p;

        // Above 21 the number is black; at 21 or below it is white, so 22 is black and 21 is
        // white.
        if (batteryPct > 21) {updateViews.setTextColor(R.id.textView1, Color.rgb(0, 0, 0));}
        else {updateViews.setTextColor(R.id.textView1, Color.rgb(255, 255, 255));}

        updateViews.setTextViewText(R.id.textView1, String.valueOf(batteryPct));
        // Each band takes the image named for its upper bound: 100 gives meme_100, 96 to 99 give
        // meme_99, 91 to 95 give meme_95, and so on down to 1 to 5 giving meme_5. At 0 or -1 no
        // branch matches and the layout's own image stays.
        if  (batteryPct > 99) 		{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_100);}
        else if  (batteryPct > 95) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_99);}
        else if  (batteryPct > 90) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_95);}
        else if  (batteryPct > 85) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_90);}
        else if  (batteryPct > 80) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_85);}
        else if  (batteryPct > 75) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_80);}
        else if  (batteryPct > 70) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_75);}
        else if  (batteryPct > 65) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_70);}
        else if  (batteryPct > 60) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_65);}
        else if  (batteryPct > 55) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_60);}
        else if  (batteryPct > 50) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_55);}
        else if  (batteryPct > 45) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_50);}
        else if  (batteryPct > 40) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_45);}
        else if  (batteryPct > 35) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_40);}
        else if  (batteryPct > 30) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_35);}
        else if  (batteryPct > 25) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_30);}
        else if  (batteryPct > 20) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_25);}
        else if  (batteryPct > 15) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_20);}
        else if  (batteryPct > 10) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_15);}
        else if  (batteryPct > 5) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_10);}
        else if  (batteryPct > 0) 	{updateViews.setImageViewResource(R.id.imageView1, R.drawable.meme_5);}

        //Create	an	intent	to	launch	Activity
        Intent	i	=	new	Intent(this,	Aktywka.class);
        // Request code 0 and flags 0 mean each update builds an equivalent PendingIntent that
        // opens Aktywka.
        PendingIntent	pi	=	PendingIntent.getActivity(context,	0,
                i,	0);
        updateViews.setOnClickPendingIntent(R.id.imageView1,	pi);

        return	updateViews;

    }


}
