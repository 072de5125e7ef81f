/*
 * Builds a battery information screen entirely in code. onCreate reads the sticky battery
 * broadcast once and writes level, charge source, temperature, health, voltage and technology into
 * six stacked text rows, placed by pixel offsets worked out from the screen size.
 * addListenerOncheck adds a checkbox below the rows that schedules or cancels the notification
 * alarm. Two image buttons toggle Bluetooth and Wi-Fi, and two static fields cache the radio state
 * between taps. Nothing refreshes while the screen is open; onPause finishes the activity, so each
 * opening rebuilds from current readings.
 */
package com.taldaria.smile_battery;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Aktywka extends Activity {
	 
	@Override
	public void onPause() 
	{
		// Finishing here means the activity never survives leaving the foreground, so every return
		// to it goes through onCreate and re-reads the battery and radio state.
		finish();
	super.onPause();

	}
	/**
	 * 1 when the adapter was found enabled at start or after the last tap turned it on, 0
	 * otherwise; it is static, so it outlives the instance, but onCreate resets it before any
	 * listener reads it.
	 */
	static int jestblutu = 0;
	/**
	 * Holds a WifiManager.WIFI_STATE_* constant rather than a 0/1 flag; the click listener
	 * compares against those constants and overwrites it with the state it just requested.
	 */
	static int jestwifi = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aktywka);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout rl = findViewById(R.id.rlay);


		// xx is the height and yy the width. On a 1080x1920 screen: h1 = 96 (row height), ht =
		// lvlupm = 120 (title height and first row offset), oko = ih = 216 (icon inset and icon
		// height), pr = 76 (gap above the icons).
		int xx = metrics.heightPixels;
		int yy = metrics.widthPixels;
		int oko = yy * 2 / 10;
		int w1 = yy;
		int h1 = xx / 20;
		int ht = xx / 16;
		int lvlupm = xx / 16;
		int ih = yy / 5;
		// Stays 16 for heights up to 320 and also for heights of 1201 or more, since no branch
		// matches those; an 800-pixel height gives 22.
		int tewi = 16;
		int pr = xx / 25;

		// text size chosen by screen height
		if (xx < 321) {
		}
		else if (xx < 421) {
			tewi = 17;

		}
		else if (xx < 481) {
			tewi = 18;
		}
		else if (xx < 651) {
			tewi = 19;
		}
		else if (xx < 861) {
			tewi = 22;

		}
		else if (xx < 1201) {
			tewi = 23;
		}

        TextView texttitle = new TextView(this);
        texttitle.setTextColor(Color.rgb(255, 255, 255));
        // The title spans the full width at the top with height ht, so its bottom edge lands at
        // lvlupm + 1, just under where the first data row begins.
        RelativeLayout.LayoutParams paramstexttitle= new RelativeLayout.LayoutParams(w1,ht);
        paramstexttitle.leftMargin = 0;
        paramstexttitle.topMargin = 1;
        texttitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        texttitle.setText("BATTERY INFORMATION");
        texttitle.setTypeface(null, Typeface.BOLD);
        texttitle.setTextSize(tewi);
        rl.addView(texttitle,paramstexttitle);

        TextView textLevel = new TextView(this);
        textLevel.setTypeface(null, Typeface.BOLD);
        textLevel.setTextColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams paramstextlevel = new RelativeLayout.LayoutParams(w1,h1);
        paramstextlevel.leftMargin = yy/25;
        // Each following row adds one more h1 to this offset, so with h1 = 96 and lvlupm = 120 the
        // rows sit at 120, 216, 312, 408, 504 and 600.
        paramstextlevel.topMargin = (lvlupm)  ;
        textLevel.setTextSize(tewi);
        rl.addView(textLevel,paramstextlevel);


        TextView textCharging = new TextView(this);
        textCharging.setTypeface(null, Typeface.BOLD);
        textCharging.setTextColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams paramstextcharging = new RelativeLayout.LayoutParams(w1,h1);
        paramstextcharging.leftMargin = yy/25;
        paramstextcharging.topMargin = ((lvlupm+(h1)))  ;
        textCharging.setTextSize(tewi);
        rl.addView(textCharging,paramstextcharging);

        TextView textTemperature = new TextView(this);
        textTemperature.setTypeface(null, Typeface.BOLD);
        textTemperature.setTextColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams paramstexttemperature = new RelativeLayout.LayoutParams(w1,h1);
        paramstexttemperature.leftMargin = yy/25;
        paramstexttemperature.topMargin = ((lvlupm+(h1) + (h1)))  ;
        textTemperature.setTextSize(tewi);
        rl.addView(textTemperature,paramstexttemperature);

        TextView textHealth = new TextView(this);
        textHealth.setTypeface(null, Typeface.BOLD);
        textHealth.setTextColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams paramstexthealth = new RelativeLayout.LayoutParams(w1,h1);
        paramstexthealth.leftMargin = yy/25;
        paramstexthealth.topMargin = ((lvlupm+(h1)  + (h1) + (h1) ))  ;
        textHealth.setTextSize(tewi);
        rl.addView(textHealth,paramstexthealth);

        TextView textVoltage = new TextView(this);
        textVoltage.setTypeface(null, Typeface.BOLD);
        textVoltage.setTextColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams paramstextvoltage = new RelativeLayout.LayoutParams(w1,h1);
        paramstextvoltage.leftMargin = yy/25;
        paramstextvoltage.topMargin = ((lvlupm+(h1)  + (h1) + (h1) + (h1)))  ;
        textVoltage.setTextSize(tewi);
        rl.addView(textVoltage,paramstextvoltage);

        TextView textTechnology = new TextView(this);
        textTechnology.setTypeface(null, Typeface.BOLD);
        textTechnology.setTextColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams paramstexttechnology = new RelativeLayout.LayoutParams(w1,h1);
        paramstexttechnology.leftMargin = yy/25;
        paramstexttechnology.topMargin = ((lvlupm+(h1)  + (h1) + (h1) + (h1) + (h1)))  ;
        textTechnology.setTextSize(tewi);
        rl.addView(textTechnology,paramstexttechnology);

        // bluetooth toggle
        final ImageView blutu = new ImageView(this);
        blutu.setImageResource(R.drawable.blutuoff);
        // Each icon is 3/10 of the width; with oko as the left inset the two icons fill the span
        // from 2/10 to 8/10 of the screen.
        int w3	 = yy * 3 /10;
        RelativeLayout.LayoutParams paramsblutu= new RelativeLayout.LayoutParams(w3,ih);
        paramsblutu.leftMargin = oko;
        // Nine row heights plus pr put the icons below the checkbox from addListenerOncheck; on
        // 1080x1920 this is 120 + 864 + 76 = 1060.
        paramsblutu.topMargin = ((lvlupm+(h1)  + (h1) + (h1) + (h1) + (h1) + (h1) + (h1) + (h1) + h1 + (pr)))  ;
        rl.addView(blutu,paramsblutu);

        // wi-fi toggle
        final ImageView wifim = new ImageView(this);
        wifim.setImageResource(R.drawable.wifioff);
        int w5		= yy * 3 / 10;
        RelativeLayout.LayoutParams paramswifi= new RelativeLayout.LayoutParams(w5,ih);
        // Starts exactly at the Bluetooth icon's right edge: 324 + 216 = 540 on a 1080-wide
        // screen.
        paramswifi.leftMargin = (yy * 3 / 10 + oko);
        paramswifi.topMargin = ((lvlupm+(h1)  + (h1) + (h1) + (h1) + (h1) + (h1) + (h1) + (h1) + h1 + (pr)))  ;
        rl.addView(wifim,paramswifi);

        // Must run after setContentView, because it looks up the same rlay layout to add the
        // checkbox.
        addListenerOncheck();



        // all
        IntentFilter ifilter = new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver only returns the current sticky battery broadcast; nothing stays
        // registered, so the values below are a one-time snapshot.
        Intent batteryStatus = registerReceiver(null, ifilter);

        // level
        int	rawlevel 	= batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        double	scale 		= batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        double	level 		= -1;
        // Without a valid level and scale the result stays -1 and the row shows "-1%"; a level of
        // 57 on a scale of 100 gives 57.0.
        if ((rawlevel >= 0) && (scale > 0)) {level = rawlevel * 100.0 / scale;}
        // The cast truncates, so 57.9 is shown as 57.
        int	batteryPct = (int) level;
        String plevel = String.valueOf(batteryPct);
        textLevel.setText("Level: " + plevel + "%");

        // charge
        int	chargePlug 	= batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // Any other plug value, such as 0 when on battery or -1 when the extra is absent, falls
        // through to "Battery On".
        boolean	usbCharge 	= chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
        boolean	acCharge	= chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
        if (usbCharge)
        {
            textCharging.setText("Status: Charging USB");
        }
        else
        if (acCharge)
        {
            textCharging.setText("Status: Charging AC");
        }
        else
        {textCharging.setText("Status: Battery On");}

        // temperature
        int	temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE,-1);
        // The extra is in tenths of a degree Celsius: 312 becomes 31.2 °C and 88.16 °F. A missing
        // extra shows as -0.1 °C.
        double temp = ( (double) temperature) / 10;
        double far = (temp * 1.8) + 32;
        // "%.3g" keeps three significant digits, so 88.16 is printed as 88.2 while the Celsius
        // value is printed in full.
        textTemperature.setText("Temperature: " + String.valueOf(temp) + "°C / " + String.format("%.3g",far) + "°F");



        // health
        int	health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        boolean is_health_ok = health == BatteryManager.BATTERY_HEALTH_GOOD;
        boolean is_health_dead = health == BatteryManager.BATTERY_HEALTH_DEAD;
        boolean is_health_overheat = health == BatteryManager.BATTERY_HEALTH_OVERHEAT;
        boolean is_health_voltage = health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE;
        boolean is_health_unknown = health == BatteryManager.BATTERY_HEALTH_UNKNOWN;
        boolean is_health_failure = health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE;


        // A health value not listed here, including the -1 default, leaves the health row empty.
        if (is_health_ok){textHealth.setText("Health: Good");}
        else if (is_health_dead){textHealth.setText("Health: DEAD");}
        else if (is_health_overheat){textHealth.setText("Health: OVERHEAT");}
        else if (is_health_voltage){textHealth.setText("Health: OVER VOLTAGE");}
        else if (is_health_unknown){textHealth.setText("Health: Unknown");}
        else if (is_health_failure){textHealth.setText("Health; Unspecified failure");}

        //voltage
        int	voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE,-1);
        // The extra is in millivolts. For example, 4200 is shown as "4.2V".
        double volt = voltage / 1000.0;
        textVoltage.setText("Voltage: " + String.valueOf(volt) + "V");

        //tech
        Bundle bundle = batteryStatus.getExtras();
        // If the extra is absent, getString returns null and the row reads "Technology: null".
        String	technology = bundle.getString(BatteryManager.EXTRA_TECHNOLOGY);
        textTechnology.setText("Technology: " + technology);


        // Returns null on a device without Bluetooth; the click listener below guards the enable
        // path against that.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // This syncs the icon and the cached flag with the adapter's current state. A device with
        // no Bluetooth adapter gets null here and shows Bluetooth off.
        if ((mBluetoothAdapter == null) || !(mBluetoothAdapter.isEnabled())) {blutu.setImageResource(R.drawable.blutuoff);jestblutu=0;} else {blutu.setImageResource(R.drawable.blutuon);jestblutu = 1;}

        Context context = getApplicationContext();

        // The Wi-Fi service is taken from the application context rather than the activity.
        final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        jestwifi = wifi.getWifiState();

        // WIFI_STATE_UNKNOWN matches neither branch, so the icon keeps the wifioff image set when
        // it was created.
        if	((jestwifi == WifiManager.WIFI_STATE_DISABLED) || (jestwifi == WifiManager.WIFI_STATE_DISABLING)) {wifim.setImageResource(R.drawable.wifioff); }
        else if ((jestwifi == WifiManager.WIFI_STATE_ENABLED) || (jestwifi == WifiManager.WIFI_STATE_ENABLING)) {wifim.setImageResource(R.drawable.wifion);}



        // The icon and the cached flag change as soon as the call is made, without waiting for the
        // adapter to finish switching. A device without an adapter always has jestblutu at 0 and
        // fails the null check, so a tap does nothing.
        blutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (jestblutu == 1)
                    {
                        mBluetoothAdapter.disable();
                        blutu.setImageResource(R.drawable.blutuoff);
                        jestblutu = 0;
                        Toast toast1 = Toast.makeText(getApplicationContext(),"Setting bluetooth off", Toast.LENGTH_LONG);
                        toast1.show();
                    }
                    else if ((jestblutu == 0) && (mBluetoothAdapter != null))
                    {
                        mBluetoothAdapter.enable();
                        blutu.setImageResource(R.drawable.blutuon);
                        jestblutu =1;
                        Toast toast2 = Toast.makeText(getApplicationContext(),"Setting bluetooth on", Toast.LENGTH_LONG);
                        toast2.show();
                    }
                }
            }
        });




        // If the cached state is WIFI_STATE_UNKNOWN, a tap only shows a toast; neither the icon
        // nor jestwifi changes, so every later tap does the same until the screen is reopened.
        wifim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // After switching, the cache holds the target state, so the next tap toggles back
                // without querying the manager again.
                if	((jestwifi == WifiManager.WIFI_STATE_ENABLED) || (jestwifi == WifiManager.WIFI_STATE_ENABLING)) {wifi.setWifiEnabled(false); wifim.setImageResource(R.drawable.wifioff); jestwifi = WifiManager.WIFI_STATE_DISABLED; Toast toast2	= Toast.makeText(getApplicationContext(),"Setting wi-fi off", Toast.LENGTH_LONG); toast2.show();}
                else

                if	((jestwifi == WifiManager.WIFI_STATE_DISABLED) || (jestwifi == WifiManager.WIFI_STATE_DISABLING)) {wifi.setWifiEnabled(true); wifim.setImageResource(R.drawable.wifion); jestwifi = WifiManager.WIFI_STATE_ENABLED; Toast	toast2 = Toast.makeText(getApplicationContext(),	"Setting wi-fi on", Toast.LENGTH_LONG);	toast2.show();}

                else if	(jestwifi == WifiManager.WIFI_STATE_UNKNOWN) {  Toast toast2 = Toast.makeText(getApplicationContext(),	"Wi-fi is unable to read", Toast.LENGTH_LONG); toast2.show(); }

            }
        });

    }

    /**
     * Measures the screen again on its own and uses its own text-size table, separate from the one
     * in onCreate, so the checkbox text can differ in size from the rows above it.
     */
    private void addListenerOncheck() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        RelativeLayout rl = findViewById(R.id.rlay);

        int xx = metrics.heightPixels;
        int yy = metrics.widthPixels;

        int h1 = xx / 20;
        int tewi = 16;


        // Heights of 1201 or more keep 16 here as well; an 800-pixel height gives 20, against 22
        // for the text rows.
        if (xx < 321) {
        }
        else if (xx < 481) {
            tewi = 17;
        }
        else if (xx < 801) {
            tewi = 20;
        }
        else if (xx < 1201) {
            tewi = 21;
        }


        CheckBox check = new CheckBox(this);
        // It is drawn checked on every creation, and nothing is scheduled or cancelled until the
        // user taps it.
        check.setChecked(true);
        check.setText("Statusbar Notification");
        check.setTypeface(null, Typeface.BOLD);
        check.setTextColor(Color.rgb(255, 255, 255));
        RelativeLayout.LayoutParams paramscheck = new RelativeLayout.LayoutParams(yy,xx/16);
        paramscheck.leftMargin = yy/25;
        // Seven row heights below xx/16 puts it one row-gap under the technology row: 792 on a
        // 1920-high screen, where technology sits at 600.
        paramscheck.topMargin = ((xx/16+(h1) + (h1) + (h1) + (h1) + (h1) + (h1) + (h1)))  ;
        check.setTextSize(tewi);
        rl.addView(check,paramscheck);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the checkbox has already toggled, so isChecked gives
                // the new state.
                if (((CheckBox) v).isChecked()) {

                    Context context = getApplicationContext();
                    NotificationAlarmProvider.SetAlarm(context);

                } else {

                    Context context = getApplicationContext();
                    // The alarm is cancelled before the notification is cleared, so a pending
                    // alarm cannot bring the notification back right after it is removed; 123456
                    // is the id whose notification gets cancelled.
                    NotificationAlarmProvider.CancelAlarm(context);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(123456);

                }

            }
        });

    }

}
