package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.datastore.preferences.core.Preferences;
import androidx.glance.GlanceId;
import androidx.glance.appwidget.GlanceAppWidgetManager;
import androidx.glance.appwidget.state.GlanceAppWidgetStateKt;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import dagger.hilt.android.EntryPointAccessors;
import io.obdavia.glance_widget.NukiAppWidgetReceiver;
import io.obdavia.glance_widget.configuration.GlanceWidgetConfigurationActivity;
import io.obdavia.glance_widget.interactions.GlanceUpdateDeviceStateWorker;
import io.obdavia.glance_widget.interactions.LockActionService;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import io.obdavia.widget.DarkNukiAppWidgetConfigurationActivity;
import io.obdavia.widget.NukiAppWidgetProviderDark;
import io.obdavia.widget.WhiteNukiAppWidgetConfigurationActivity;
import io.obdavia.widget.NukiAppWidgetProviderWhite;
import java.util.ArrayList;
import java.util.List;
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
        widgetChosenForTheLockUnlocksIt(NukiAppWidgetProviderDark.class, DarkNukiAppWidgetConfigurationActivity.class);
    }

    /** The white widget, placed and configured as the dark one, unlocks its lock the same way. */
    @Test
    public void aWhiteWidgetChosenForTheLockUnlocksIt() {
        widgetChosenForTheLockUnlocksIt(NukiAppWidgetProviderWhite.class, WhiteNukiAppWidgetConfigurationActivity.class);
    }

    private static void widgetChosenForTheLockUnlocksIt(Class<? extends android.appwidget.AppWidgetProvider> provider, Class<? extends android.app.Activity> configuration) {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);

        // the home screen places the widget and starts its configuration, which picks the one device
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(provider, R.layout.widget_empty);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, null, app, configuration)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        Screen.open(configuration, configure);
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
     * The Glance widget, placed by the home screen, which opens its configuration: saving it there chooses the
     * lock, and the widget's unlock button (the lock action service with the intent the widget builds for its
     * device) unlocks the lock and the widget's state says so.
     */
    @Test
    public void theGlanceWidgetChosenForTheLockUnlocksItAndShowsTheState() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        int widgetId = 7;
        GlanceId glanceId = placeGlanceWidget(app, lock, widgetId);

        Intent button = new Intent(app, LockActionService.class).putExtra("app_widget_id", widgetId)
                .putExtra("warning_type", InteractiveWarningType.NONE.getValue())
                .putExtra("nuki_id", widgetState(app, glanceId).get(WidgetStateStore.Companion.getNukiIdKey()).intValue()).putExtra("action", (byte) 1);
        Robolectric.buildService(LockActionService.class, button).create().startCommand(0, 1);

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        Idle.until(() -> Long.valueOf(R.string.state3).equals(widgetState(app, glanceId).get(WidgetStateStore.Companion.getDeviceStatusKey())));
    }

    /**
     * An app update (Android's MY_PACKAGE_REPLACED to the app's receiver) redraws the Glance widget placed for the
     * lock: one left loading (as its refresh button leaves it while the lock is asked) shows the lock's state again.
     */
    @Test
    public void afterAnAppUpdateTheGlanceWidgetShowsTheLocksStateAgain() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        GlanceId glanceId = placeGlanceWidget(app, lock, 7);
        Long state = widgetState(app, glanceId).get(WidgetStateStore.Companion.getDeviceStatusKey());
        GlanceWidgetUpdater actions = EntryPointAccessors.fromApplication(app, GlanceWidget.ActionEntryPoint.class).getActions();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> actions.showLoading(glanceId, continuation));
        assertEquals(Long.valueOf(-1), widgetState(app, glanceId).get(WidgetStateStore.Companion.getDeviceStatusKey()));

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        Idle.until(() -> state.equals(widgetState(app, glanceId).get(WidgetStateStore.Companion.getDeviceStatusKey())));
    }

    /** The home screen places the Glance widget and opens its configuration, whose save chooses the one lock. */
    private static GlanceId placeGlanceWidget(Application app, SmartLock lock, int widgetId) {
        ComponentName receiver = new ComponentName(app, NukiAppWidgetReceiver.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = receiver;
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).bindAppWidgetId(widgetId, receiver);
        // Android updates a newly bound widget (Glance's receiver notes its widget class for the app's own lookups then)
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, null, app, GlanceWidgetConfigurationActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        GlanceWidgetConfigurationActivity configuration = Screen.open(GlanceWidgetConfigurationActivity.class, configure);
        Idle.idle(500);
        SemanticsNode screen = composeRoot(configuration.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode();
        // the one device is chosen, unlocking on the left
        assertTrue(texts(screen).containsAll(List.of("Smart Lock", app.getString(LabelRes.actionUnlock))));
        click(screen, app.getString(R.string.widget_configuration_save));
        Idle.until(configuration::isFinishing);
        GlanceId glanceId = new GlanceAppWidgetManager(app).getGlanceIdBy(widgetId);
        Idle.until(() -> Long.valueOf(lock.nukiId).equals(widgetState(app, glanceId).get(WidgetStateStore.Companion.getNukiIdKey())));

        return glanceId;
    }

    /** The root of the Compose screen within the view. */
    private static ViewRootForTest composeRoot(View view) {
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest root = composeRoot(((ViewGroup) view).getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }

    /** The texts a Compose screen shows. */
    private static List<String> texts(SemanticsNode node) {
        List<String> out = new ArrayList<>();
        List<?> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (Object each : text) out.add(each.toString());
        for (SemanticsNode child : node.getChildren()) out.addAll(texts(child));
        return out;
    }

    /** Presses the clickable element that holds this text, as a finger does. */
    private static boolean click(SemanticsNode node, String text) {
        for (SemanticsNode child : node.getChildren()) {
            if (click(child, text)) return true;
        }
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && texts(node).contains(text)) {
            ((kotlin.jvm.functions.Function0<?>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
            return true;
        }
        return false;
    }

    private static Preferences widgetState(Application app, GlanceId glanceId) {
        try {
            return (Preferences) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> GlanceAppWidgetStateKt.getAppWidgetState(app, GlanceWidget.WidgetStateDefinition.INSTANCE, glanceId, continuation));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Glance widget's refresh, as its header's tap runs it (GlanceWidget's showLoading: the widget shows loading and
     * the device-state worker is enqueued for its device), reads the lock, whose state the widget then shows. WorkManager
     * is one per process and runs work in the app's own process, whose name Android gives as the package's: this run
     * has its own, as a phone's process would.
     */
    @Test
    public void theGlanceWidgetsRefreshShowsTheStateReadFromTheLock() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        app.getApplicationInfo().processName = app.getPackageName();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, new Configuration.Builder().build()));
        try {
            SmartLock lock = PairedSmartLock.lock();
            PairedSmartLock.pairAndStore(lock);
            GlanceId glanceId = placeGlanceWidget(app, lock, 7);
            lock.lockState = SmartLock.UNLOCKED;
            lock.batteryCritical = true;

            GlanceWidgetUpdater actions = EntryPointAccessors.fromApplication(app, GlanceWidget.ActionEntryPoint.class).getActions();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> actions.showLoading(glanceId, continuation));
            GlanceUpdateDeviceStateWorker.Companion.enqueueUpdate(app, lock.nukiId, glanceId);

            Idle.until(() -> Long.valueOf(R.string.state3).equals(widgetState(app, glanceId).get(WidgetStateStore.Companion.getDeviceStatusKey())));
            assertEquals(SmartLock.UNLOCKED, AuthorizationStore.getById(lock.nukiId).getStatus());
            // the widget's battery mark follows the lock's critical battery, not its connection
            Idle.until(() -> Boolean.TRUE.equals(widgetState(app, glanceId).get(WidgetStateStore.Companion.getBatteryCriticalKey())));
        } finally {
            WorkManager.getInstance(app).cancelAllWork();
            WorkManagerImpl.setDelegate(null);
        }
    }
}
