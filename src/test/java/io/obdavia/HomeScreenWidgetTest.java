package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import androidx.datastore.preferences.core.Preferences;
import androidx.glance.GlanceId;
import androidx.glance.appwidget.GlanceAppWidgetManager;
import androidx.glance.appwidget.state.GlanceAppWidgetStateKt;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.glance_widget.NukiAppWidgetReceiver;
import io.obdavia.glance_widget.interactions.LockActionService;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import io.obdavia.widget.DarkNukiAppWidgetConfigurationActivity;
import io.obdavia.widget.NukiAppWidgetProviderDark;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widgets, placed as a home screen places them, unlock their lock. */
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

    /**
     * The Glance widget's button (its configuration screen does not open yet, so the run starts the
     * lock action service with the intent the button of a widget set up for the lock starts): the lock
     * unlocks and the widget's state says so.
     */
    @Test
    public void theGlanceWidgetsButtonUnlocksAndShowsTheState() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        // the home screen binds the widget and asks its receiver to draw it
        ComponentName receiver = new ComponentName(app, NukiAppWidgetReceiver.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = receiver;
        shadowOf(manager).addInstalledProvider(info);
        int widgetId = 7;
        shadowOf(manager).bindAppWidgetId(widgetId, receiver);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));

        Intent button = new Intent(app, LockActionService.class).putExtra("app_widget_id", widgetId)
                .putExtra("warning_type", InteractiveWarningType.NONE.getValue()).putExtra("nuki_id", lock.nukiId).putExtra("action", (byte) 1);
        Robolectric.buildService(LockActionService.class, button).create().startCommand(0, 1);

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        GlanceId glanceId = new GlanceAppWidgetManager(app).getGlanceIdBy(widgetId);
        Idle.until(() -> Long.valueOf(R.string.state3_kind_a).equals(widgetState(app, glanceId).get(WidgetStateStore.Companion.getDeviceStatusKey())));
    }

    private static Preferences widgetState(Application app, GlanceId glanceId) {
        try {
            return (Preferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> GlanceAppWidgetStateKt.getAppWidgetState(app, GlanceWidget.WidgetStateDefinition.INSTANCE, glanceId, continuation));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
