package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.RecomposerInfo;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import io.obdavia.battery_detail.BatteryDetailActivity;
import io.obdavia.data_migration.ui.DataMigrationActivity;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.main.MainActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Screens get their view models from the injection graph: an activity on the shared BaseActivity
 * and a fragment on the shared BaseFragment are handed the graph's view-model factory, which builds
 * view models that take constructor arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void keypadSetupOpensWithItsViewModelsFromTheGraph() {
        Authorization lock = new Authorization();
        lock.setNukiId(0x3C4D5E);
        lock.setDeviceType(0);
        lock.setName("Back door");
        lock.setKeyData(new byte[32]);
        AuthorizationStore.store(lock, true);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity launcher = start.get();
        ShadowLooper.idleMainLooper();

        // As the warnings list asks for a keypad set-up of a device.
        ManageKeypadActivity.startSetup(launcher, 0x3C4D5E);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        ActivityController<ManageKeypadActivity> screen = Robolectric.buildActivity(ManageKeypadActivity.class, intent).setup();
        ManageKeypadActivity keypad = screen.get();
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<>();
        collect(keypad.getWindow().getDecorView(), shown);
        // The overview's pairing state comes from its view model (KeypadSetupOverviewViewModel, built with the keypad repository).
        assertTrue(shown.toString(), shown.contains("text: " + keypad.getString(R.string.manage_keypad_setup_overview_device_not_paired_headline)));
        assertTrue(shown.toString(), shown.contains("button: " + keypad.getString(R.string.keypad_pairing_title)));
        screen.pause().stop().destroy();
        start.pause().stop().destroy();
        AuthorizationStore.delete(lock);
        Idle.idle(300);
    }

    /**
     * The keypad pairing page, as the keypad set-up's "Pair keypad" opens it for the one paired lock: it starts to
     * search at once and its status button tells so (Scanning) while no keypad is found.
     */
    @Test
    public void keypadPairingPageShowsItsScanStatus() {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        MainActivity launcher = Screen.open(MainActivity.class, null);
        ManageKeypadActivity.startSetup(launcher, lock.getNukiId());
        ManageKeypadActivity keypad = Screen.open(ManageKeypadActivity.class, shadowOf(launcher).getNextStartedActivity());
        Idle.idle(300);

        Screen.button(keypad, keypad.getString(R.string.keypad_pairing_title)).performClick();
        MaintenanceJobTest.waitFor(() -> Screen.shown(keypad).contains("button: " + keypad.getString(R.string.scanning_title))
                && Screen.shown(keypad).contains("text: " + keypad.getString(R.string.phone_keypad_headline_scanning)), () -> Screen.shown(keypad));
        Screen.closeAll();
    }

    @Test
    public void dataMigrationOpensWithItsComposeScreensViewModelFromTheGraph() {
        Authorization lock = new Authorization();
        lock.setNukiId(0x4D5E6F);
        lock.setDeviceType(0);
        lock.setName("Garage");
        lock.setKeyData(new byte[32]);
        AuthorizationStore.store(lock, true);

        // As the smart lock's admin settings open it; its first route is a navigation back stack entry, whose
        // hiltViewModel() goes through Hilt's own factory to the graph.
        Intent intent = DataMigrationActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(), 0x4D5E6F, 1234, null);
        ActivityController<DataMigrationActivity> screen = Robolectric.buildActivity(DataMigrationActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<>();
        collect(screen.get().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("text: " + screen.get().getString(R.string.create_backup_start_button)));
        screen.pause().stop().destroy();
        AuthorizationStore.delete(lock);
        Idle.idle(300);
    }

    @Test
    public void doorSensorFromAddADeviceGoesFromTheSmartLockChoiceToTheBluetoothPage() {
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Authorization lock = new Authorization();
        lock.setNukiId(0x5E6F70);
        lock.setDeviceType(0);
        lock.setName("Side door");
        lock.setKeyData(new byte[32]);
        AuthorizationStore.store(lock, true);

        // As "Add a device"'s door sensor card opens it: no smart lock chosen yet, so its first page is the lock choice,
        // which goes on with the one lock that has no door sensor to the page that checks Bluetooth before the search.
        Intent intent = ExternalDoorSensorActivity.Companion.createManageDevicesIntent(ApplicationProvider.getApplicationContext(),
                DoorSensorViewModel.WebShopSource.MANAGE_DEVICES);
        ActivityController<ExternalDoorSensorActivity> screen = Robolectric.buildActivity(ExternalDoorSensorActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<>();
        collect(screen.get().getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("button: " + screen.get().getString(R.string.button_continue)));
        screen.pause().stop().destroy();
        AuthorizationStore.delete(lock);
        Idle.idle(300);
    }

    /**
     * The battery view of a smart lock with a door sensor of its own (the regional lock's second variant): once it shows the
     * lock's card, frame after frame it is composed no more; the battery report that fails after seven taps on the card's
     * title is told in one dialog, however many frames follow.
     */
    @Test
    public void theDoorSensorLocksBatteryViewSettlesAndTellsAFailedReportInOneDialog() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        lock.setDeviceType(5);
        lock.setProductVariant(2);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        BatteryDetailActivity screen = Screen.open(BatteryDetailActivity.class,
                BatteryDetailActivity.Companion.buildIntent(ApplicationProvider.getApplicationContext(), lock.getNukiId(), device.securityPin));
        String title = screen.getString(R.string.battery_detail_title);
        MaintenanceJobTest.waitFor(() -> Screen.shown(screen).stream().filter(("text: " + title)::equals).count() == 2, () -> Screen.shown(screen));
        frames(1000);
        long composed = recompositions();
        frames(1000);
        assertEquals(composed, recompositions());

        int dialogs = ShadowDialog.getShownDialogs().size();
        for (int tap = 0; tap < 7; tap++) Screen.tap(screen, title);
        MaintenanceJobTest.waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs);
        frames(1000);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        Screen.closeAll();
    }

    /** Lets the clock, and with it the frames, run on for this long. */
    private static void frames(long millis) {
        for (long run = 0; run < millis; run += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PairedSmartLock.sleep(20);
        }
    }

    /** How many times the running compositions took changes so far. */
    private static long recompositions() {
        return Recomposer.Companion.getRunningRecomposers().getValue().stream().mapToLong(RecomposerInfo::getChangeCount).sum();
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof ViewRootForTest) semantics(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) out.add("button: " + ((Button) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void semantics(SemanticsNode node, List<String> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add("text: " + text.getText());
        }
        for (SemanticsNode child : node.getChildren()) semantics(child, out);
    }
}
