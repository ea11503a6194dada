package io.obdavia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import io.obdavia.data_migration.ui.DataMigrationActivity;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
