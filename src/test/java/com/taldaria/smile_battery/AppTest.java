/*
 * Robolectric tests that drive the app the way the platform would. battery() replaces the sticky
 * battery broadcast, launch() opens the manifest's launcher activity, placeWidget() binds a widget
 * to MyProvider, and runStartedServices() runs each queued service intent synchronously through
 * the class the manifest resolves for it. Results are read back through describe() on views,
 * through the shadow AlarmManager and through notification 123456. Order matters: the battery
 * broadcast is set before launching or placing, and after firing an alarm or sending a broadcast,
 * runStartedServices() must run before anything is asserted.
 */
package com.taldaria.smile_battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The same application object the static helpers fetch, so the services and shadows read here
     * are the ones the app under test uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's sticky battery broadcast: 31.5 °C, 4200 mV, Li-ion. */
    static void battery(int level, int plugged, int health) {
        // Sticky, so the app's later registerReceiver(null, …) calls read it; a new call replaces
        // the old one. Scale is fixed at 100, so the level is the percentage.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
    }

    /** Starts the screen as the launcher does, from the manifest's launcher activity. */
    static ViewGroup launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent names the activity the manifest marks as launcher; loading that class
        // by name makes the test follow the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends android.app.Activity> screen =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        // setup() runs the activity through create, start and resume so the view tree exists; rlay
        // is the group whose children describeAll reads.
        return Robolectric.buildActivity(screen, launch).setup().get().findViewById(R.id.rlay);
    }

    /** Places one widget as the home screen does and runs the service that this starts. */
    static View placeWidget() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // Binds a new widget id to MyProvider with the main layout; services started by the
        // provider's update are run next, so the view reflects them.
        int id = shadowOf(manager).createWidget(MyProvider.class, R.layout.main_layout);
        runStartedServices();
        // Later widget updates are applied to this same view, which is why tests keep it and
        // re-read it after each alarm.
        return shadowOf(manager).getViewFor(id);
    }

    /** Runs each started service as the system would: the class that the manifest names for it. */
    static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Idling first delivers broadcasts that are already sent, so their receivers get to start
        // their services before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedService call removes one intent from the queue, and the loop stops
        // once it returns null.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // The intent may be implicit, so the service entry that resolves it decides which
            // class runs.
            String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            // create() then handleIntent() call onCreate and onHandleIntent on this thread, so the
            // work is done when the call returns.
            Robolectric.buildIntentService(Class.forName(name).asSubclass(IntentService.class), intent)
                    .create().handleIntent();
        }
    }

    /** A text view's text, or the name of the image that an image view shows. */
    static String describe(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        // Any view that is not a TextView is cast to ImageView and named by the resource entry its
        // drawable came from, for example meme_90.
        int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
        return view.getResources().getResourceEntryName(image);
    }

    static List<String> describeAll(ViewGroup screen) {
        List<String> shown = new ArrayList<>();
        // Children are listed in layout order, so an index here is a child index: 2 is status, 4
        // health, 7 the Bluetooth toggle, 8 Wi-Fi, 9 the notification box.
        for (int i = 0; i < screen.getChildCount(); i++) shown.add(describe(screen.getChildAt(i)));
        return shown;
    }

    /**
     * Picks the scheduled alarm whose PendingIntent targets the given receiver class; null means
     * none is scheduled, which the cancel tests rely on.
     */
    private ScheduledAlarm alarm(Class<?> receiver) {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(android.app.AlarmManager.class));
    }

    private void fireAlarm(Class<?> receiver) throws Exception {
        // The alarm's broadcast is only delivered when runStartedServices idles the looper, and
        // the services it starts run after that.
        alarms().fireAlarm(alarm(receiver));
        runStartedServices();
    }

    private Notification notification() {
        // Null means nothing with id 123456 is currently posted.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(123456);
    }

    @Test
    public void screenShowsBatteryInformation() throws Exception {
        battery(57, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_HEALTH_GOOD);
        // Set before launch so the new screen shows wifion; Bluetooth is left as the shadow
        // starts, which shows as blutuoff.
        shadowOf(app.getSystemService(WifiManager.class)).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        // Temperature 315 tenths gives 31.5°C, and 31.5 × 9/5 + 32 = 88.7°F; 4200 mV shows as
        // 4.2V.
        assertEquals(Arrays.asList("BATTERY INFORMATION", "Level: 57%", "Status: Charging USB",
                "Temperature: 31.5°C / 88.7°F", "Health: Good", "Voltage: 4.2V", "Technology: Li-ion",
                "blutuoff", "wifion", "Statusbar Notification"), describeAll(launch()));
    }

    @Test
    public void healthAndChargeLabels() throws Exception {
        // Each row pairs a plug value with a health code; 0, -1 and wireless all expect Battery
        // On, and the cold row expects an empty health line.
        int[][] cases = {
            {BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_HEALTH_DEAD},
            {0, BatteryManager.BATTERY_HEALTH_OVERHEAT},
            {-1, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE},
            {BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_HEALTH_UNKNOWN},
            {0, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE},
            {0, BatteryManager.BATTERY_HEALTH_COLD},
        };
        String[][] shown = {
            {"Status: Charging AC", "Health: DEAD"},
            {"Status: Battery On", "Health: OVERHEAT"},
            {"Status: Battery On", "Health: OVER VOLTAGE"},
            {"Status: Battery On", "Health: Unknown"},
            {"Status: Battery On", "Health; Unspecified failure"},
            {"Status: Battery On", ""},
        };
        for (int i = 0; i < cases.length; i++) {
            // Each case sends a fresh broadcast and builds a fresh screen, so every screen is
            // drawn from that case's values.
            battery(50, cases[i][0], cases[i][1]);
            List<String> screen = describeAll(launch());
            // Only child 2 (status) and child 4 (health) are compared.
            assertEquals(Arrays.asList(shown[i]), Arrays.asList(screen.get(2), screen.get(4)));
        }
    }

    @Test
    public void bluetoothToggleSwitchesAdapterBothWays() throws Exception {
        battery(50, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Each click flips the adapter, swaps the toggle image and toasts the new state; two
        // clicks return to off.
        View toggle = launch().getChildAt(7);
        toggle.performClick();
        assertTrue(adapter.isEnabled());
        assertEquals("blutuon", describe(toggle));
        assertEquals("Setting bluetooth on", ShadowToast.getTextOfLatestToast());
        toggle.performClick();
        assertFalse(adapter.isEnabled());
        assertEquals("blutuoff", describe(toggle));
        assertEquals("Setting bluetooth off", ShadowToast.getTextOfLatestToast());

        // With Bluetooth reported unsupported, clicking a newly launched screen's toggle leaves it
        // at blutuoff.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        toggle = launch().getChildAt(7);
        toggle.performClick();
        assertEquals("blutuoff", describe(toggle));
    }

    @Test
    public void wifiToggleSwitchesBothWaysAndToastsAnUnknownState() throws Exception {
        battery(50, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED);
        View toggle = launch().getChildAt(8);
        toggle.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertEquals("wifioff", describe(toggle));
        assertEquals("Setting wi-fi off", ShadowToast.getTextOfLatestToast());
        toggle.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("wifion", describe(toggle));
        assertEquals("Setting wi-fi on", ShadowToast.getTextOfLatestToast());

        // An unknown Wi-Fi state only produces the unreadable-state toast.
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_UNKNOWN);
        launch().getChildAt(8).performClick();
        assertEquals("Wi-fi is unable to read", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationCheckboxCancelsAndSetsTheAlarm() throws Exception {
        battery(50, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        View box = launch().getChildAt(9);
        box.performClick();
        box.performClick();
        // After two clicks the notification alarm repeats every 15000 ms.
        assertEquals(15000L, alarm(NotificationAlarmProvider.class).interval);
        // Fired before the third click so a notification exists for that click to remove; both
        // asserts then show it was undone.
        fireAlarm(NotificationAlarmProvider.class);
        box.performClick();
        assertNull(alarm(NotificationAlarmProvider.class));
        assertNull(notification());
    }

    @Test
    public void placedWidgetSetsAlarmsShowsLevelAndOpensScreen() throws Exception {
        // Confirms the manifest routes widget updates to MyProvider, so placeWidget exercises the
        // real registration.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        assertEquals(MyProvider.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(update, 0).get(0).activityInfo.name);
        battery(87, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        View widget = placeWidget();
        // Placing one widget schedules both repeating alarms at 15000 ms.
        assertEquals(15000L, alarm(AlarmProvider.class).interval);
        assertEquals(15000L, alarm(NotificationAlarmProvider.class).interval);
        TextView text = widget.findViewById(R.id.textView1);
        assertEquals("87", describe(text));
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        // Level 87 gives black text and meme_90; the band edges are checked in
        // bandImageAndTextColourAtTheEdges.
        assertEquals("meme_90", describe(widget.findViewById(R.id.imageView1)));
        widget.findViewById(R.id.imageView1).performClick();
        // getNextStartedActivity reads the intent the click started without launching it.
        assertEquals(Aktywka.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshAlarmRedrawsTheWidget() throws Exception {
        battery(87, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        View widget = placeWidget();
        // The new level is broadcast before the alarm fires, so the refresh reads 50 and picks
        // meme_50.
        battery(50, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        fireAlarm(AlarmProvider.class);
        assertEquals("50", describe(widget.findViewById(R.id.textView1)));
        assertEquals("meme_50", describe(widget.findViewById(R.id.imageView1)));
    }

    @Test
    public void bandImageAndTextColourAtTheEdges() throws Exception {
        // level, text colour, image; at 0 the image of the level before stays
        Object[][] cases = {
            {100, Color.BLACK, "meme_100"}, {96, Color.BLACK, "meme_99"}, {95, Color.BLACK, "meme_95"},
            {29, Color.BLACK, "meme_30"}, {22, Color.BLACK, "meme_25"}, {21, Color.WHITE, "meme_25"},
            {6, Color.WHITE, "meme_10"}, {5, Color.WHITE, "meme_5"}, {0, Color.WHITE, "meme_5"},
        };
        battery(50, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        View widget = placeWidget();
        // One widget, placed at 50, is redrawn by the refresh alarm for each row; the rows show 96
        // giving meme_99 but 95 giving meme_95, and the text turning white between 22 and 21.
        for (Object[] c : cases) {
            battery((Integer) c[0], 0, BatteryManager.BATTERY_HEALTH_GOOD);
            fireAlarm(AlarmProvider.class);
            TextView text = widget.findViewById(R.id.textView1);
            assertEquals(String.valueOf(c[0]), describe(text));
            assertEquals(c[1], text.getCurrentTextColor());
            assertEquals(c[2], describe(widget.findViewById(R.id.imageView1)));
        }
    }

    @Test
    public void notificationAlarmPostsTheLevelAndALaterLevelReplacesIt() throws Exception {
        battery(87, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        placeWidget();
        fireAlarm(NotificationAlarmProvider.class);
        assertEquals("Level: 87%", notification().extras.getString(Notification.EXTRA_TITLE));
        battery(64, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        fireAlarm(NotificationAlarmProvider.class);
        assertEquals("Level: 64%", notification().extras.getString(Notification.EXTRA_TITLE));
        // Both posts use id 123456, so the second replaces the first and only one notification
        // remains.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void removingTheLastWidgetCancelsBothAlarmsAndTheNotification() throws Exception {
        battery(87, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        placeWidget();
        // Fired first so a notification exists for the disable path to cancel.
        fireAlarm(NotificationAlarmProvider.class);
        // The broadcast the system sends when a provider's last widget goes, addressed explicitly
        // to MyProvider.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app, MyProvider.class)));
        // Delivers the broadcast and runs the services MyProvider starts to cancel both alarms and
        // the notification.
        runStartedServices();
        assertNull(alarm(AlarmProvider.class));
        assertNull(alarm(NotificationAlarmProvider.class));
        assertNull(notification());
    }

    @Test
    public void plugChangeRedrawsTheWidgetAtOnce() throws Exception {
        battery(87, 0, BatteryManager.BATTERY_HEALTH_GOOD);
        View widget = placeWidget();
        battery(40, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_HEALTH_GOOD);
        // No alarm is fired, so the widget showing 40 comes from the power-connected path alone.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        runStartedServices();
        assertEquals("40", describe(widget.findViewById(R.id.textView1)));
    }
}
