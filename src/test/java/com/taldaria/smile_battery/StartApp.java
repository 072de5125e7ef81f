package com.taldaria.smile_battery;

import android.os.BatteryManager;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): does the phone's part for a battery at -Dlevel, opens the screen and places
 * one widget, and prints what both show. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // -Dlevel sets the level, 87 when absent; the phone is always charging on AC with good
        // health.
        AppTest.battery(Integer.getInteger("level", 87), BatteryManager.BATTERY_PLUGGED_AC,
                BatteryManager.BATTERY_HEALTH_GOOD);
        // Prints one line per screen child, in layout order.
        for (String shown : AppTest.describeAll(AppTest.launch())) System.out.println(shown);
        View widget = AppTest.placeWidget();
        System.out.println("Widget: " + AppTest.describe(widget.findViewById(R.id.textView1)) + " on "
                + AppTest.describe(widget.findViewById(R.id.imageView1)));
    }
}
