package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import io.obdavia.widget.DarkNukiAppWidgetConfigurationActivity;
import io.obdavia.widget.NukiAppWidgetProviderDark;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The classic home-screen widget, placed and configured as a launcher does it, unlocks its lock. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aWidgetChosenForTheLockUnlocksIt() {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);

        // the home screen places the widget and starts its configuration, which picks the one device
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(NukiAppWidgetProviderDark.class, R.layout.widget_empty);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, null, app, DarkNukiAppWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Screen.open(DarkNukiAppWidgetConfigurationActivity.class, configure);
        assertEquals(lock.nukiId, App.getSettings().getWidgetDeviceId(widgetId));

        // its first button unlocks: the home screen starts the launcher with the button's intent
        View widget = widgets.getViewFor(widgetId);
        widget.findViewById(R.id.widget_button_first).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        Screen.open(MainActivity.class, started);

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        assertEquals(1, lock.log.get(0).data[0]);
    }
}
