// Stand-in for the home screen's part of AppWidgetManager under Robolectric: Robolectric's
// ShadowAppWidgetManager has no updateAppWidget(ComponentName, RemoteViews), so this hands that
// call on to its updateAppWidget(int[], RemoteViews) for every placed widget of the provider.
package com.taldaria.smile_battery;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowWidgetHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
