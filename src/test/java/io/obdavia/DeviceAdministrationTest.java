package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.activity_log.DeviceActivityLogActivity;
import io.obdavia.alexa.ui.activity.AlexaLinkActivity;
import io.obdavia.backup.BackupActivity;
import io.obdavia.battery_detail.BatteryDetailActivity;
import io.obdavia.calibration.CalibrationActivity;
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivity;
import io.obdavia.data_migration.ui.DataMigrationActivity;
import io.obdavia.data_migration.viewmodel.TransferDataDecisionViewModel;
import io.obdavia.data_report.ui.DataReportActivity;
import io.obdavia.demo.DemoActivity;
import io.obdavia.factory_reset.SmartLockFactoryResetActivity;
import io.obdavia.device_setup_checklist.ui.ChecklistActivity;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.hosts.server.HostBrowser;
import io.obdavia.main.MainActivity;
import io.obdavia.reset.ResetDeviceActivity;
import io.obdavia.securitypin.set.SetSecurityPinActivity;
import io.obdavia.securitypin.verify.VerifySecurityPinActivity;
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.activity.smartlock.SmartLockAdminSettingsActivity;
import io.obdavia.ui.activity.smartlock.SmartlockRestoreConfigActivity;
import io.obdavia.web.NukiWebActivity;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's settings as a user reaches them: the launcher's device list, its sheet's settings button, the
 * settings screen (DeviceSettingsActivity) of the stand-in's smart lock paired through the app's own pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdministrationTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
    }

    /** The settings screen of the listed device, opened from the sheet's settings button. */
    DeviceSettingsActivity openSettings() {
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        launcher.findViewById(R.id.settingsButton).performClick();
        Idle.idle(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceSettingsActivity.class.getName(), started.getComponent().getClassName());
        DeviceSettingsActivity settings = Screen.open(DeviceSettingsActivity.class, started);
        Idle.idle(500);
        return settings;
    }

    @Test
    public void aDeviceRenamedInItsSettingsIsListedUnderItsNewName() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        DeviceSettingsActivity settings = openSettings();

        settings.findViewById(R.id.sv_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getWindow().getDecorView().findViewWithTag("input")).setText("Front door");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.idle(500);

        assertEquals("Front door", settings.getTitle().toString());
        assertEquals("Front door", AuthorizationStore.getById(lock.getNukiId()).getDisplayName());
        Screen.closeAll();
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        assertTrue(Screen.shown(launcher).toString(), Screen.shown(launcher).contains("text: Front door"));
    }

    /**
     * Admin settings checks the PIN on the lock first: the phone holds none, so the lock refuses and the screen asks for
     * it; the lock's PIN entered there is accepted, the lock's config read, and the smart lock's admin settings open
     * with what the lock reported (its firmware version on the general page).
     */
    @Test
    public void adminSettingsOpenOnceTheLockAcceptsThePinEnteredForIt() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.firmwareVersion = "3.6.2";
        PairedSmartLock.pairAndStore(device);

        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_general);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: Firmware 3.6.2"));
    }

    /**
     * The security PIN changed from the admin settings' general page: the new PIN typed twice and saved is set on the
     * lock, which then refuses the old PIN and accepts the new one; the screen hands the new PIN back to admin settings.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aNewSecurityPinSavedIsTheOneTheLockThenAccepts() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_general);
        // the Save button's spinner runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        Screen.tap(admin, app.getString(R.string.security_pin_item_title));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetSecurityPinActivity.class.getName(), started.getComponent().getClassName());
        SetSecurityPinActivity setPin = Screen.open(SetSecurityPinActivity.class, started);
        MaintenanceJobTest.waitFor(() -> tagged(setPin, app.getString(R.string.repeat_pin_field_tag)) != null);
        type(setPin, app.getString(R.string.pin_field_tag), "5678");
        type(setPin, app.getString(R.string.repeat_pin_field_tag), "5678");
        tapEnabled(setPin, app.getString(R.string.save_button));
        MaintenanceJobTest.waitFor(setPin::isFinishing);

        assertEquals("5678", device.securityPin);
        assertEquals(5678, shadowOf(setPin).getResultIntent().getIntExtra("pin", 0));
        KeyturnerService service = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();
        assertTrue(service.verifyPin(lock, 1234, false).blockingGet() != null);
        assertNull(service.verifyPin(lock, 5678, false).blockingGet());
    }

    /**
     * A new PIN that the lock refuses (the old PIN handed to the screen is not the lock's): the screen shows that the
     * save failed and stays open; the lock keeps its PIN.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aNewSecurityPinTheLockRefusesIsShownAsFailedAndTheLockKeepsItsPin() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SetSecurityPinActivity setPin = Screen.open(SetSecurityPinActivity.class, SetSecurityPinActivity.newIntent(app,
                lock.getNukiId(), 9999, null, io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel.PinOrigin.ADMIN_SETTINGS));
        MaintenanceJobTest.waitFor(() -> tagged(setPin, app.getString(R.string.repeat_pin_field_tag)) != null);
        type(setPin, app.getString(R.string.pin_field_tag), "5678");
        type(setPin, app.getString(R.string.repeat_pin_field_tag), "5678");
        tapEnabled(setPin, app.getString(R.string.save_button));
        MaintenanceJobTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: " + app.getString(R.string.save_failed_message_sse)));
        assertTrue(!setPin.isFinishing());
        assertEquals("1234", device.securityPin);
    }

    /**
     * The battery view from the battery notification's start of the launcher asks for the security PIN first: the
     * phone's stored PIN is refused by the lock, so the screen asks; a wrong PIN typed is refused with the lock's answer,
     * the right one accepted, and the battery view opens with it.
     */
    @Test
    public void theBatteryViewsPinCheckRefusesAWrongPinAndAcceptsTheRightOne() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        // the check's spinner runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        MainActivity launcher = Screen.open(MainActivity.class, MainActivity.createIntent(app, lock.getNukiId(), true));
        Intent[] started = new Intent[1];
        MaintenanceJobTest.waitFor(() -> (started[0] = shadowOf(app).peekNextStartedActivity()) != null
                && VerifySecurityPinActivity.class.getName().equals(started[0].getComponent().getClassName()));
        shadowOf(app).getNextStartedActivity();
        VerifySecurityPinActivity verify = Screen.open(VerifySecurityPinActivity.class, started[0]);
        String pinField = app.getString(R.string.pin_field_tag);
        MaintenanceJobTest.waitFor(() -> tagged(verify, pinField) != null);

        type(verify, pinField, "9999");
        tapEnabled(verify, app.getString(R.string.verify));
        MaintenanceJobTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: " + app.getString(R.string.security_code_invalid_info)));
        ShadowDialog.getLatestDialog().dismiss();
        MaintenanceJobTest.waitFor(() -> tagged(verify, pinField) != null);

        type(verify, pinField, device.securityPin);
        tapEnabled(verify, app.getString(R.string.verify));
        MaintenanceJobTest.waitFor(verify::isFinishing);
        shadowOf(launcher).receiveResult(started[0], shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        Intent battery = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDetailActivity.class.getName(), battery.getComponent().getClassName());
        assertEquals(device.securityPin, battery.getStringExtra("secure_pin"));
    }

    /**
     * The admin settings' battery row opens the battery view once the lock's battery report is read: the automatic type
     * detection, on as the lock reports it, switched off there is off on the lock; the type then picked is written to the
     * lock, and the view opened again shows both.
     */
    @Test
    public void theBatteryTypePickedInTheBatteryViewIsWrittenToTheLock() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        openAdminSettings(R.string.features_battery);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDetailActivity.class.getName(), started.getComponent().getClassName());
        // the view's loading indicator runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        BatteryFragment battery = batteryView(started);
        assertTrue(battery.autoDetectToggle.isToggleChecked());

        battery.autoDetectToggle.performClick();
        Idle.until(() -> device.advancedConfig[15] == 0 && battery.typeSettingsContainer.getVisibility() == View.VISIBLE);
        battery.type1Button.performClick();
        Idle.until(() -> device.advancedConfig[14] == 1);
        Screen.closeAll();

        BatteryFragment again = batteryView(started);
        assertEquals(false, again.autoDetectToggle.isToggleChecked());
        assertEquals(View.VISIBLE, again.type1Button.notificationIconView.getVisibility());
    }

    /** The battery view opened by this intent, once it shows the lock's battery settings. */
    static BatteryFragment batteryView(Intent intent) {
        BatteryDetailActivity screen = Screen.open(BatteryDetailActivity.class, intent);
        BatteryFragment[] shown = new BatteryFragment[1];
        MaintenanceJobTest.waitFor(() -> (shown[0] = (BatteryFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(BatteryFragment.class::isInstance).findFirst().orElse(null)) != null && shown[0].isResumed(), () -> Screen.shown(screen));
        return shown[0];
    }

    /**
     * The data report from the admin settings' general page: the lock's state, log, config, statistics and internal log
     * are read from the lock, written to the report and zipped, and the zip goes to the share chooser; the report holds
     * the unlock done from the device list.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void theDataReportHoldsTheLocksStatisticsAndGoesToTheShareChooser() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> device.lockState == io.obdavia.hosts.devices.SmartLock.UNLOCKED);
        Screen.closeAll();
        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_general);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.report_data_title)));

        Screen.tap(admin, app.getString(R.string.report_data_title));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DataReportActivity.class.getName(), started.getComponent().getClassName());
        // the progress page's indicator runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        DataReportActivity report = Screen.open(DataReportActivity.class, started);
        // the clock goes on only as fast as real time, so the lock's answers on its own thread keep pace with the
        // report's timeouts on a busy machine
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 40);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String json = "";
        android.net.Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("io.obdavia.provider", shared.getAuthority());
        // the provider's cache path ("cache") names the file in the app's cache
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(new java.io.File(app.getCacheDir(), shared.getPath().substring("/cache/".length()))))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                json += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(json, json.contains("\"lock_action_count\":1"));
        assertTrue(json, json.contains("\"daily_statistics\":[{"));
        MaintenanceJobTest.waitFor(report::isFinishing, () -> Screen.shown(report));
    }

    /**
     * The calibration from the admin settings' general page: its Calibrate row starts the lock's calibration, which opens
     * on its first page (MaintenanceJobTest runs the calibration on to its end).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void theCalibrateRowOfAdminSettingsStartsTheLocksCalibration() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_general);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.smartlock_calibration)));

        Screen.tap(admin, app.getString(R.string.smartlock_calibration));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CalibrationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(device.nukiId, started.getIntExtra("nukiId", 0));
        CalibrationActivity calibration = Screen.open(CalibrationActivity.class, started);
        MaintenanceJobTest.waitFor(() -> AddDeviceFlowTest.find(calibration.getWindow().getDecorView(), app.getString(R.string.confirm_button)) != null,
                () -> Screen.shown(calibration));
    }

    /**
     * The admin settings' External door sensor row, for a lock with a door sensor paired (the lock reports the door
     * closed): the door sensor's page reads the lock's state, its door sensor settings and the info the lock holds of
     * its sensor, and shows the sensor's overview: its firmware version and id as the lock tells them, its battery state.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void theExternalDoorSensorRowOfAdminSettingsShowsThePairedSensorsOverview() throws Exception {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        String shown = Screen.shown(openDoorSensorOverview(device, "1.3.1")).toString();
        assertTrue(shown, shown.contains("text: " + app.getString(R.string.doorSensorBatteryNormal)));
        assertTrue(shown, shown.contains("text: DDEEF3"));
    }

    /**
     * The door sensor's battery low, as the lock reports it in its states: the overview tells it critical, and the
     * phone (the app in front) adds the door sensor's battery warning for the lock.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void theDoorSensorOverviewShowsTheCriticalBatteryTheLockReports() throws Exception {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.doorSensorBatteryCritical = true;
        String shown = Screen.shown(openDoorSensorOverview(device, "1.3.1")).toString();
        assertTrue(shown, shown.contains("text: " + app.getString(R.string.doorSensorBatteryCritical)));
        assertTrue(Analytics.getWarnings().stream().anyMatch(warning -> warning.getType().equals("door_sensor_battery_critical")
                && warning.getNukiId() == device.nukiId));
        Analytics.removeWarning("door_sensor_battery_critical", device.nukiId);
    }

    /**
     * The overview of a door sensor on this version that reports to the paired lock (the door closed), from the admin
     * settings' row.
     */
    ExternalDoorSensorActivity openDoorSensorOverview(io.obdavia.hosts.devices.SmartLock device, String version) throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        PairedSmartLock.pairAndStore(device);
        io.obdavia.hosts.devices.DoorSensor sensor = (io.obdavia.hosts.devices.DoorSensor)
                io.obdavia.hosts.devices.DevicesInRange.bringIntoRange("doorsensor/normal/54:D2:72:DD:EE:F3");
        sensor.lockNukiId = device.nukiId;
        sensor.firmwareVersion = version;
        device.doorSensorState = 2;
        openAdminSettings(R.string.features_external_door_sensor);
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalDoorSensorActivity.class.getName(), started.getComponent().getClassName());
        ExternalDoorSensorActivity screen = Screen.open(ExternalDoorSensorActivity.class, started);
        MaintenanceJobTest.waitFor(() -> Screen.shown(screen).toString().contains(app.getString(R.string.versionFormat, version)), () -> Screen.shown(screen));
        return screen;
    }

    /**
     * The lock's factory reset from the admin settings' general page: its Smartlock reset row opens the reset options,
     * whose factory reset row starts the reset host for the lock with the admin PIN; the lock's reset page reboots the
     * lock into maintenance mode with that PIN and offers the reset (MaintenanceJobTest runs the reset on to its end).
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void theSmartlockResetRowOfAdminSettingsRebootsTheLockForItsReset() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SmartLockAdminSettingsActivity admin = openResetOptions(R.id.infoBoxItem);
        admin.findViewById(R.id.infoBoxItem).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ResetDeviceActivity.class.getName(), started.getComponent().getClassName());
        // the connecting page's animation runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ResetDeviceActivity host = Screen.open(ResetDeviceActivity.class, started);
        SmartLockFactoryResetActivity reset = Screen.open(SmartLockFactoryResetActivity.class, shadowOf(host).getNextStartedActivity());
        MaintenanceJobTest.waitFor(() -> AddDeviceFlowTest.find(reset.getWindow().getDecorView(), app.getString(R.string.instructions_button)) != null,
                () -> Screen.shown(reset));
        AddDeviceFlowTest.tapCompose(reset, app.getString(R.string.instructions_button));
        MaintenanceJobTest.waitFor(() -> AddDeviceFlowTest.find(reset.getWindow().getDecorView(), app.getString(R.string.reset_confirmation_button)) != null
                && device.maintenance, () -> Screen.shown(reset));
    }

    /**
     * The lock's button switched off on admin settings' Button & LED page: the page shows the button as the lock reports
     * it (on); the switch pressed writes the lock's config with the button off, which raises the lock's config count.
     * Back on the launcher, the list's state poll sees the new count and reads the lock's config once, then no more
     * while the count stays; admin settings opened again show the button off.
     */
    @Test
    public void theButtonSwitchedOffInAdminSettingsIsOffOnTheLockAndWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        String button = app.getString(R.string.button_locking_title);
        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_button_led);
        Idle.untilClockRuns(() -> switchState(admin, button) != null);
        assertEquals(ToggleableState.On, switchState(admin, button));

        Screen.tap(admin, button);
        Idle.until(() -> !device.buttonEnabled);
        int readsBefore = device.configsRead;
        Screen.closeAll();

        Screen.open(MainActivity.class, null);
        MaintenanceJobTest.waitFor(() -> device.configsRead > readsBefore);
        // two more rounds of the list's state poll (25 s apart on the clock the waits move on)
        int polled = device.statesRead;
        MaintenanceJobTest.waitFor(() -> device.statesRead > polled);
        MaintenanceJobTest.waitFor(() -> device.statesRead > polled + 1);
        assertEquals(readsBefore + 1, device.configsRead);
        Screen.closeAll();

        SmartLockAdminSettingsActivity again = openAdminSettings(R.string.features_button_led);
        Idle.untilClockRuns(() -> switchState(again, button) != null);
        assertEquals(ToggleableState.Off, switchState(again, button));
    }

    /** The on/off state that the settings row with this title shows, or null while no such row is shown. */
    static ToggleableState switchState(android.app.Activity activity, String title) {
        SemanticsNode row = row(activity.getWindow().getDecorView(), title);
        return row == null ? null : row.getConfig().get(SemanticsProperties.INSTANCE.getToggleableState());
    }

    private static SemanticsNode row(View view, String title) {
        if (view instanceof ViewRootForTest) return row(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), title);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = row(((android.view.ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SemanticsNode row(SemanticsNode node, String title) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())
                && node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null) != null
                && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(shown -> shown.getText().equals(title))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = row(child, title);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The setup checklist, from the admin settings' checklist row (with the admin PIN): the private use chosen, Create checklist
     * lists the lock's open items; Start the demo opens the demo.
     */
    @Test
    public void theChecklistListsTheOpenItemsOfTheUseChosenAndStartsTheDemo() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        openAdminSettings(R.string.features_checklist);
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(1234, started.getIntExtra("security_pin", 0));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ChecklistActivity checklist = Screen.open(ChecklistActivity.class, started);
        MaintenanceJobTest.waitFor(() -> Screen.shown(checklist).contains("text: Create checklist"), () -> Screen.shown(checklist));

        // each use is one card, announced by its words
        assertTrue(tapDescribed(checklist.getWindow().getDecorView(), "Private"));
        Screen.tap(checklist, "Create checklist");
        MaintenanceJobTest.waitFor(() -> Screen.shown(checklist).contains("text: Start the demo"), () -> Screen.shown(checklist));
        assertTrue(Screen.shown(checklist).toString(), Screen.shown(checklist).contains("text: Open: 7 of 7"));

        Screen.tap(checklist, "Start the demo");
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, () -> Screen.shown(checklist));
        assertEquals(DemoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The smart lock's Alexa linking, from its admin settings' Alexa row: Continue on the linking page, with no web
     * account on the phone, opens the web account screen for the lock (the link goes through its web account) and
     * leaves the linking page; once the account is logged in there, that screen opens the lock's linking page again.
     * Its Continue asks the web for the link's state; not linked, the account's login and then Alexa's consent give
     * the two codes, which come back to the page by its link (one for another request is dropped); the account is
     * then linked, and the page says so for the lock.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void alexaLinkingFromAdminSettingsLinksTheLocksWebAccount() throws Exception {
        io.obdavia.hosts.server.AccountState.Account alexa = AccountServer.get().addAccount("alexa@obdavia.test", "s3cret!", "Ann");
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        AlexaLinkActivity relinking = alexaLinkingWithWebAccount(lock);

        // with the account, Continue asks the web for the link's state; not linked yet, the page opens the account's
        // login in the browser, whose code comes back to the page by its link
        java.util.function.Supplier<Object> seen = () -> Screen.shown(relinking) + " " + shadowOf(app).peekNextStartedActivity()
                + " " + AccountServer.get().requests();
        Screen.button(relinking, "Continue").performClick();
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, seen);
        HostBrowser.Result login = HostBrowser.logIn(shadowOf(app).getNextStartedActivity().getData(), "alexa@obdavia.test", "s3cret!");
        handBack(relinking, login.redirect);
        // then Alexa's consent (Login with Amazon, no Alexa app being installed), whose answer comes back the same way
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, seen);
        android.net.Uri consent = shadowOf(app).getNextStartedActivity().getData();
        assertTrue(consent.toString(), consent.toString().startsWith("https://localhost/amazon/lwa/authorize"));
        android.net.Uri.Builder answer = android.net.Uri.parse(consent.getQueryParameter("redirect_uri")).buildUpon()
                .appendQueryParameter("code", "amazon-code");
        // an answer that is not for this page's request (another state) is dropped: nothing is linked
        handBack(relinking, answer.build().buildUpon().appendQueryParameter("state", "other").build());
        Idle.idle(1000);
        assertTrue(AccountServer.get().requests().stream().noneMatch(r -> r.startsWith("POST /v1/alexa")));
        handBack(relinking, answer.appendQueryParameter("state", consent.getQueryParameter("state")).build());
        MaintenanceJobTest.waitFor(() -> Screen.shown(relinking).contains("text: "
                + app.getString(R.string.alexa_link_already_linked_section_1, lock.getName())), seen);
        assertTrue(alexa.alexaLinked);
    }

    /**
     * A link the server refuses (the account's code is not one its login issued, as an expired one) is not shown as
     * linked: the linking page goes on to its failure page, and the account stays unlinked.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void anAlexaLinkTheServerRefusesShowsTheFailurePage() throws Exception {
        io.obdavia.hosts.server.AccountState.Account alexa = AccountServer.get().addAccount("alexa@obdavia.test", "s3cret!", "Ann");
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        AlexaLinkActivity relinking = alexaLinkingWithWebAccount(lock);
        java.util.function.Supplier<Object> seen = () -> Screen.shown(relinking) + " " + shadowOf(app).peekNextStartedActivity()
                + " " + AccountServer.get().requests();
        Screen.button(relinking, "Continue").performClick();
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, seen);
        HostBrowser.Result login = HostBrowser.logIn(shadowOf(app).getNextStartedActivity().getData(), "alexa@obdavia.test", "s3cret!");
        handBack(relinking, android.net.Uri.parse(login.redirect.toString()
                .replace("code=" + login.redirect.getQueryParameter("code"), "code=expired")));
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, seen);
        android.net.Uri consent = shadowOf(app).getNextStartedActivity().getData();
        handBack(relinking, android.net.Uri.parse(consent.getQueryParameter("redirect_uri")).buildUpon()
                .appendQueryParameter("code", "amazon-code").appendQueryParameter("state", consent.getQueryParameter("state")).build());
        MaintenanceJobTest.waitFor(() -> Screen.shown(relinking).contains("text: " + app.getString(R.string.alexa_link_failed_section_1)), seen);
        assertTrue(AccountServer.get().requests().contains("POST /v1/alexa/home/app2app"));
        assertTrue(!alexa.alexaLinked);
    }

    /**
     * Opens the lock's Alexa linking from its admin settings: its Continue, with no web account on the phone, opens
     * the web account screen for the lock; logged in there (as WebAccountTest does), that screen opens the lock's
     * linking page again, which is returned once it shows Continue.
     */
    private AlexaLinkActivity alexaLinkingWithWebAccount(Authorization lock) throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        openAdminSettings(R.string.features_alexa);
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        AlexaLinkActivity linking = Screen.open(AlexaLinkActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.until(() -> Screen.shown(linking).contains("button: Continue"));

        Screen.button(linking, "Continue").performClick();
        Idle.until(() -> linking.isFinishing() && shadowOf(app).peekNextStartedActivity() != null);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(NukiWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(lock.getNukiId(), web.getIntExtra("nukiId", 0));

        NukiWebActivity account = Screen.open(NukiWebActivity.class, web);
        Idle.idle(300);
        // (the starts recorded so far, the web account screen's own among them)
        while (shadowOf(account).getNextStartedActivityForResult() != null) shadowOf(app).getNextStartedActivity();
        Screen.button(account, "Log in").performClick();
        Idle.until(() -> shadowOf(account).peekNextStartedActivityForResult() != null);
        Intent authIntent = shadowOf(account).getNextStartedActivityForResult().intent;
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, authIntent).setup();
        HostBrowser.Result page = HostBrowser.logIn(
                shadowOf(management.get()).getNextStartedActivity().getData(), "alexa@obdavia.test", "s3cret!");
        android.app.Activity receiver = Robolectric.buildActivity(RedirectUriReceiverActivity.class,
                new Intent(Intent.ACTION_VIEW, page.redirect)).create().get();
        management.newIntent(shadowOf(receiver).getNextStartedActivity()).resume();
        shadowOf(account).receiveResult(authIntent, android.app.Activity.RESULT_OK, shadowOf(management.get()).getResultIntent());
        Idle.until(() -> account.isFinishing() && shadowOf(app).peekNextStartedActivity() != null);
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(AlexaLinkActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(lock.getNukiId(), again.getIntExtra("nuki_id", 0));
        AlexaLinkActivity relinking = Screen.open(AlexaLinkActivity.class, again);
        Idle.until(() -> Screen.shown(relinking).contains("button: Continue"));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return relinking;
    }

    /** Hands a link to the app as Android does: the Alexa linking page takes it, as a new intent while it waits. */
    private void handBack(AlexaLinkActivity page, android.net.Uri link) {
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        assertEquals(AlexaLinkActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        ActivityController<?> controller = Screen.controller(page);
        controller.pause().stop();
        controller.newIntent(view).restart().resume();
        Idle.idle(300);
    }

    /**
     * A backup from the admin settings' general page (Data migration): Start backup reads the lock's config (its LED
     * brightness among it), settings and users and stores the backup, encrypted with the phone's key, for the lock; the
     * screen opened again shows when it was made.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void aBackupStartedFromAdminSettingsIsStoredAndShownWithItsDate() throws Exception {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.ledBrightness = 4;
        Intent started = backUp(device).getIntent();
        DeviceBackup backup = io.obdavia.db.MainDb.getDatabase().getDeviceBackupDao().getBackup(device.nukiId);
        String json = new BackupEncryptor(app).decrypt(backup.getBackupData());
        assertTrue(json, json.contains("\"ledBrightness\":4,"));
        Screen.closeAll();

        // "today" as Android's clock has it; Robolectric's clock may put the backup on another day, shown by its date
        String today = "text: " + app.getString(R.string.backup_date_today);
        String made = "text: " + java.text.DateFormat.getDateInstance().format(new java.util.Date(backup.getCreationDate()));
        DataMigrationActivity again = Screen.open(DataMigrationActivity.class, started);
        MaintenanceJobTest.waitFor(() -> Screen.shown(again).contains(today) || Screen.shown(again).contains(made), () -> Screen.shown(again));
    }

    /**
     * The backup restored where the welcome flow's backup entry opens the transfer pages (createTransferDataIntent): once
     * the decision page has found the lock's backup, Next lists it; picked and restored, its settings are written to the
     * lock again (the LED brightness changed since) and the lock is renamed as restored; the name page shows that name,
     * a new one typed there is written to the lock, its Next ends the pages with RESULT_OK, and the launcher lists the
     * lock under the new name. The backup's other user is kept for
     * inviting again: the lock's checklist offers it, its item opens the re-invite page listing the user, whose row opens
     * the invite page with the user's name.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void aBackupPickedOnTheTransferPagesIsRestoredOntoTheLock() throws Exception {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.ledBrightness = 4;
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(77, new byte[32], new byte[16], 0, 99, "Bob"));
        backUp(device);
        Screen.closeAll();
        device.ledBrightness = 1;
        // the left swipe's action chosen since the backup (none then) is set back too
        AuthorizationStore.getById(device.nukiId).setCounter(3);

        DataMigrationActivity transfer = Screen.open(DataMigrationActivity.class, DataMigrationActivity.Companion.createTransferDataIntent(app, device.nukiId, 1234));
        MaintenanceJobTest.waitFor(() -> {
            TransferDataDecisionViewModel decision = pageModel(transfer, TransferDataDecisionViewModel.class);
            return decision != null && decision.getCompatibleBackupsState().getValue();
        });
        // the page composed anew with the check's answer (Next leads to the backups only then)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tapEnabled(transfer, app.getString(LabelRes.nextLabel));
        MaintenanceJobTest.waitFor(() -> Screen.shown(transfer).contains("text: Smart Lock"), () -> Screen.shown(transfer));
        Screen.tap(transfer, "Smart Lock");
        tapEnabled(transfer, app.getString(R.string.choose_backup_restore_button));
        String restored = "text: " + app.getString(R.string.success_secondary_label);
        Idle.untilClockRuns(() -> Screen.shown(transfer).contains(restored), 60);
        assertEquals(4, device.ledBrightness);
        assertEquals("Smart Lock [1]", device.name);
        assertEquals(0, AuthorizationStore.getById(device.nukiId).getSupportsE());

        tapEnabled(transfer, app.getString(R.string.success_button_label));
        // the name page shows the restored name; the name typed there is written to the lock, and Next ends the pages
        MaintenanceJobTest.waitFor(() -> tagged(transfer, null) != null && "Smart Lock [1]".equals(String.valueOf(
                tagged(transfer, null).getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getEditableText(), () -> null))), () -> Screen.shown(transfer));
        type(transfer, null, "Front door");
        tapEnabled(transfer, app.getString(LabelRes.j8));
        MaintenanceJobTest.waitFor(transfer::isFinishing, () -> Screen.shown(transfer));
        assertEquals("Front door", device.name);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        Screen.closeAll();
        MainActivity launcher = Screen.open(MainActivity.class, null);
        MaintenanceJobTest.waitFor(() -> Screen.shown(launcher).contains("text: Front door"), () -> Screen.shown(launcher));

        ChecklistActivity checklist = Screen.open(ChecklistActivity.class, ChecklistActivity.Companion.createIntent(app, device.nukiId, 1234));
        String reinviteItem = app.getString(R.string.checklist_item_reinvite_users);
        MaintenanceJobTest.waitFor(() -> Screen.shown(checklist).contains("text: " + reinviteItem), () -> Screen.shown(checklist));
        Screen.tap(checklist, reinviteItem);
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, () -> Screen.shown(checklist));
        ReInviteUserActivity reinvite = Screen.open(ReInviteUserActivity.class, shadowOf(app).getNextStartedActivity());
        MaintenanceJobTest.waitFor(() -> Screen.shown(reinvite).contains("text: Bob"), () -> Screen.shown(reinvite));
        Screen.tap(reinvite, "Bob");
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, () -> Screen.shown(reinvite));
        DeviceAuthorizationsActivity invite = Screen.open(DeviceAuthorizationsActivity.class, shadowOf(app).getNextStartedActivity());
        MaintenanceJobTest.waitFor(() -> Screen.shown(invite).contains("text: Bob") && Screen.shown(invite).contains("button: Continue"), () -> Screen.shown(invite));
        // the phone's database outlives the test: the backup checklist goes, so the next lock's checklist starts anew
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> io.obdavia.db.MainDb.getDatabase().getMigrationUserDao().deleteByNukiId(device.nukiId, continuation));
    }

    /**
     * A user the lock holds, listed on the re-invite page (started as the checklist starts it), opens its entry page: a
     * name given there is written to the lock, and its entry row opens the time-limited access page.
     */
    @Test
    public void aLocksUserOnTheReInvitePageIsRenamedOnItsEntryPage() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(77, new byte[32], new byte[16], 0, 99, "Bob"));
        ReInviteUserActivity reinvite = Screen.open(ReInviteUserActivity.class, ReInviteUserActivity.Companion.createIntent(app, device.nukiId, 1234));
        MaintenanceJobTest.waitFor(() -> Screen.shown(reinvite).contains("text: Bob"), () -> Screen.shown(reinvite));
        Screen.tap(reinvite, "Bob");
        MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, () -> Screen.shown(reinvite));
        DeviceAuthorizationsActivity entry = Screen.open(DeviceAuthorizationsActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.idle(500);
        entry.findViewById(R.id.name_input).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.getWindow().getDecorView().findViewWithTag("input")).setText("Bobby");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> "Bobby".equals(device.authorization(77).name));
        entry.findViewById(R.id.edit_setting).performClick();
        Idle.idle(500);
        assertTrue(Screen.shown(entry).toString(), entry.findViewById(R.id.toggleTimeLimitedAccess) != null);
    }

    /** A backup's user kept for inviting again, invited from the re-invite page, leaves the phone's time zone as it was. */
    @Test
    public void aBackupUserInvitedAgainLeavesThePhonesTimeZone() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        io.obdavia.db.MainDb.getDatabase().getSettingsDao().saveMigrationUsers(new MigrationUser(0, "Bob", false, device.nukiId, false, false, null, null, null, null, null));
        java.util.TimeZone phone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Vienna"));
        try {
            ReInviteUserActivity reinvite = Screen.open(ReInviteUserActivity.class, ReInviteUserActivity.Companion.createIntent(app, device.nukiId, 1234));
            MaintenanceJobTest.waitFor(() -> Screen.shown(reinvite).contains("text: Bob"), () -> Screen.shown(reinvite));
            Screen.tap(reinvite, "Bob");
            MaintenanceJobTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, () -> Screen.shown(reinvite));
            assertEquals("Europe/Vienna", java.util.TimeZone.getDefault().getID());
        } finally {
            java.util.TimeZone.setDefault(phone);
            io.obdavia.db.MainDb.getDatabase().getSettingsDao().deleteMigrationUsers(device.nukiId);
        }
    }

    /**
     * The admin settings' Smartlock reset row opens the reset options; their pending options row opens the settings
     * restore (SmartlockRestoreConfigActivity) for the lock with the admin PIN the settings were opened with.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void theResetOptionsOpenTheSettingsRestoreOfTheLock() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        SmartLockAdminSettingsActivity admin = openResetOptions(R.id.pendingOptionsItem);
        admin.findViewById(R.id.pendingOptionsItem).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartlockRestoreConfigActivity.class.getName(), started.getComponent().getClassName());
        SmartlockRestoreConfigActivity restore = Screen.open(SmartlockRestoreConfigActivity.class, started);
        Idle.until(() -> Screen.shown(restore).contains("button: " + app.getString(R.string.restore_configs_title)));
        assertEquals(device.nukiId, started.getIntExtra("nuki_id", 0));
        assertEquals(1234, started.getIntExtra("security_pin", 0));
    }

    /** The reset options, opened by the Smartlock reset row of the admin settings' general page, once this row shows. */
    private SmartLockAdminSettingsActivity openResetOptions(int row) {
        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_general);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.smartlock_reset)));
        Screen.tap(admin, app.getString(R.string.smartlock_reset));
        Idle.untilClockRuns(() -> admin.findViewById(row) != null);
        return admin;
    }

    /**
     * A backup conflict the phone holds unconfirmed: the launcher opens the conflict page (BackupActivity) in its place;
     * its Learn more opens the help center; Continue confirms the conflict and restarts the app on the launcher (ending
     * the process, which the test's security manager turns into an exception), which then lists the lock.
     */
    @Test
    public void theBackupConflictPageOpenedByTheLauncherIsConfirmedAndTheLauncherListsTheLockAgain() {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        App.getPreferences().setBackupConflictConfirmed(false);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(launcher::isFinishing);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BackupActivity.class.getName(), started.getComponent().getClassName());
        BackupActivity conflict = Screen.open(BackupActivity.class, started);
        Idle.until(() -> Screen.shown(conflict).contains("text: " + app.getString(R.string.backup_conflict_title)) && Screen.shown(conflict).contains("text: Learn more"));

        conflict.findViewById(R.id.help_link).performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(io.obdavia.help.ui.activity.ZendeskHelpCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("process ended");
            }
        });
        try {
            Screen.button(conflict, app.getString(R.string.button_continue)).performClick();
            Idle.until(conflict::isFinishing);
        } catch (SecurityException ended) {
            // the page restarted the app
        } finally {
            System.setSecurityManager(before);
        }
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity restarted = Screen.open(MainActivity.class, restart);
        MaintenanceJobTest.waitFor(() -> Screen.shown(restarted).contains("text: Smart Lock"), () -> Screen.shown(restarted));
        assertTrue(!restarted.isFinishing() && shadowOf(app).getNextStartedActivity() == null);
    }

    /** Pairs the lock and backs it up from its admin settings' Data migration row; the backup page, Done shown. */
    private DataMigrationActivity backUp(io.obdavia.hosts.devices.SmartLock device) throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        PairedSmartLock.pairAndStore(device);
        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_general);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.title_activity_data_migration)));
        Screen.tap(admin, app.getString(R.string.title_activity_data_migration));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DataMigrationActivity.class.getName(), started.getComponent().getClassName());
        // the backup's progress runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        DataMigrationActivity migration = Screen.open(DataMigrationActivity.class, started);

        tapEnabled(migration, app.getString(R.string.create_backup_start_button));
        MaintenanceJobTest.waitFor(() -> Screen.shown(migration).contains("text: " + app.getString(R.string.create_backup_done_button)), () -> Screen.shown(migration));
        return migration;
    }

    /** The view model of this type that a page of the activity's navigation holds (hiltViewModel() keeps one per page), or null. */
    @SuppressWarnings("unchecked")
    private static <T> T pageModel(androidx.activity.ComponentActivity activity, Class<T> type) {
        try {
            for (String key : activity.getViewModelStore().keys()) {
                Object navigation = activity.getViewModelStore().get(key);
                if (!(navigation instanceof androidx.navigation.NavViewModelStoreProvider)) continue;
                java.lang.reflect.Field stores = navigation.getClass().getDeclaredField("viewModelStores");
                stores.setAccessible(true);
                for (androidx.lifecycle.ViewModelStore store : ((java.util.Map<String, androidx.lifecycle.ViewModelStore>) stores.get(navigation)).values()) {
                    for (String held : store.keys()) {
                        if (type.isInstance(store.get(held))) return (T) store.get(held);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** Taps the Compose element whose description holds the words. */
    private static boolean tapDescribed(View view, String words) {
        if (view instanceof ViewRootForTest && tapDescribed(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), words)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (tapDescribed(((android.view.ViewGroup) view).getChildAt(i), words)) return true;
            }
        }
        return false;
    }

    private static boolean tapDescribed(SemanticsNode node, String words) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())
                && node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).toString().contains(words)) {
            node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (tapDescribed(child, words)) return true;
        }
        return false;
    }

    /**
     * Admin settings as the settings' row opens them: while the phone holds no PIN, the lock refuses and the screen asks
     * for it; the lock's PIN entered there is accepted, the lock's config read, and the smart lock's admin settings open
     * on the page this row names.
     */
    SmartLockAdminSettingsActivity openAdminSettings(int page) {
        DeviceSettingsActivity settings = openSettings();
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, "Admin settings", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: Security PIN dialog"));
        if (shadowOf(app).peekNextStartedActivity() == null) {
            AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
            findEdit(pinDialog.getWindow().getDecorView()).setText("1234");
            pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        }

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartLockAdminSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1234, started.getIntExtra("securityPin", 0));

        SmartLockAdminSettingsActivity admin = Screen.open(SmartLockAdminSettingsActivity.class, started);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(page)));
        Screen.tap(admin, app.getString(page));
        return admin;
    }

    /** Types the text into the Compose text field with this test tag, as the keyboard does. */
    @SuppressWarnings("unchecked")
    static void type(android.app.Activity activity, String testTag, String text) {
        SemanticsNode field = tagged(activity, testTag);
        if (field == null) throw new AssertionError("no field " + testTag + " in " + Screen.shown(activity));
        ((kotlin.jvm.functions.Function1<AnnotatedString, Boolean>) field.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction())
                .invoke(new AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
        Idle.idle(200);
    }

    /** Presses the Compose button with this text once it is enabled (the screen enables it as the typed PIN comes in). */
    private static void tapEnabled(android.app.Activity activity, String text) {
        SemanticsNode[] button = new SemanticsNode[1];
        MaintenanceJobTest.waitFor(() -> (button[0] = enabled(activity.getWindow().getDecorView(), text)) != null);
        button[0].getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    private static SemanticsNode enabled(View view, String text) {
        if (view instanceof ViewRootForTest) return enabled(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = enabled(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SemanticsNode enabled(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && !node.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled())
                && node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null) != null
                && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(shown -> shown.getText().equals(text))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = enabled(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static SemanticsNode tagged(android.app.Activity activity, String testTag) {
        return tagged(activity.getWindow().getDecorView(), testTag);
    }

    private static SemanticsNode tagged(View view, String testTag) {
        if (view instanceof ViewRootForTest) return tagged(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), testTag);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = tagged(((android.view.ViewGroup) view).getChildAt(i), testTag);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The node with this test tag, or (testTag null) the first text field. */
    private static SemanticsNode tagged(SemanticsNode node, String testTag) {
        if (testTag == null ? node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())
                : testTag.equals(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getTestTag(), () -> null))) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = tagged(child, testTag);
            if (found != null) return found;
        }
        return null;
    }

    /** The PIN dialog once it shows (the launcher behind the settings may show its own progress dialog meanwhile). */
    static AlertDialog pinDialog() {
        Idle.until(() -> shownPinDialog() != null);
        return shownPinDialog();
    }

    static AlertDialog shownPinDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && findEdit(dialog.getWindow().getDecorView()) != null) return (AlertDialog) dialog;
        }
        return null;
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDeviceRemovedFromThePhoneLeavesTheStoreOnceConfirmed() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        DeviceSettingsActivity settings = openSettings();

        settings.findViewById(R.id.sv_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.idle(500);

        assertNull(AuthorizationStore.getById(lock.getNukiId()));
        assertTrue(settings.isFinishing());
    }

    /**
     * Manage users, as the settings' row opens it: the list asks for the device's security PIN and then shows the
     * users the device holds (the phone's own pairing and one more).
     */
    @Test
    public void manageUsersListsTheUsersTheDeviceHoldsOnceThePinIsGiven() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(
                device.authorizations.size() + 1, new byte[32], new byte[16], 0, 7, "Anna"));
        DeviceSettingsActivity settings = openSettings();

        settings.findViewById(R.id.sv_users).performClick();
        Idle.idle(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAuthorizationsActivity.class.getName(), started.getComponent().getClassName());
        DeviceAuthorizationsActivity users = Screen.open(DeviceAuthorizationsActivity.class, started);
        Idle.idle(1000);
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> Screen.shown(users).contains("text: Anna"));

        assertTrue(Screen.shown(users).toString(), Screen.shown(users).contains("text: Phone"));
    }

    /**
     * A user edited and another removed from the users list: the user's row opens its entry; the name entered there, the
     * time limit switched on with Saturday left out, and its rights switched off (remote access, then the user) are
     * written to the device; the removal confirmed on the other user's entry removes it there; the list read anew shows
     * the new name, disabled, and not the removed user.
     */
    @Test
    public void aUserEditedAndAnotherRemovedShowSoWhenTheListIsReadAgain() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(7, new byte[32], new byte[16], 0, 7, "Anna"));
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(8, new byte[32], new byte[16], 0, 7, "Ben"));
        DeviceAuthorizationsActivity users = openUsers(device);

        press(users, "Anna");
        Idle.idle(500);
        users.findViewById(R.id.name_input).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.getWindow().getDecorView().findViewWithTag("input")).setText("Anna Berg");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> "Anna Berg".equals(device.authorization(7).name));
        users.findViewById(R.id.edit_setting).performClick();
        Idle.idle(500);
        users.findViewById(R.id.toggleTimeLimitedAccess).performClick();
        Idle.idle(200);
        users.findViewById(R.id.toggleSunday).performClick(); // the last day of a week that starts on Sunday: "SA"
        Idle.idle(200);
        users.findViewById(R.id.saveButton).performClick();
        Idle.until(() -> device.authorization(7).timeLimited);
        assertEquals("the weekdays but Saturday", 0x5F, device.authorization(7).allowedTimes[14]);
        assertTrue(Screen.shown(users).toString(), Screen.shown(users).contains("text: Entry time limited"));
        // its rights: remote access and then the user itself switched off there are so on the device
        users.findViewById(R.id.secondary_toggle).performClick();
        Idle.until(() -> !device.authorization(7).remoteAllowed);
        users.findViewById(R.id.enabled_toggle).performClick();
        Idle.until(() -> !device.authorization(7).enabled);
        users.onBackPressed();
        Idle.idle(500);

        press(users, "Ben");
        Idle.idle(500);
        users.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> device.authorization(8) == null);
        Screen.closeAll();

        DeviceAuthorizationsActivity again = openUsers(device);
        Idle.until(() -> Screen.shown(again).contains("text: Anna Berg"));
        assertTrue(Screen.shown(again).toString(), !Screen.shown(again).contains("text: Ben") && Screen.shown(again).contains("text: Auth disabled"));
    }

    /**
     * A user's time limit switched on and its end date's picker opened and dismissed: the entry saved has no end date on
     * the device, as its end date label says.
     */
    @Test
    public void anEndDatePickerDismissedLeavesTheUsersEntryWithoutAnEndDate() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        device.authorizations.add(new io.obdavia.hosts.devices.DeviceAuthorization(7, new byte[32], new byte[16], 0, 7, "Anna"));
        DeviceAuthorizationsActivity users = openUsers(device);

        press(users, "Anna");
        Idle.idle(500);
        users.findViewById(R.id.edit_setting).performClick();
        Idle.idle(500);
        users.findViewById(R.id.toggleTimeLimitedAccess).performClick();
        Idle.idle(200);
        users.findViewById(R.id.labelEnd).performClick();
        Idle.idle(200);
        assertTrue("the date picker shows", ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        Idle.idle(200);
        users.findViewById(R.id.saveButton).performClick();
        Idle.until(() -> device.authorization(7).timeLimited);
        assertEquals("no end date", "[0, 0, 0, 0, 0, 0, 0]",
                java.util.Arrays.toString(java.util.Arrays.copyOfRange(device.authorization(7).allowedTimes, 7, 14)));
    }

    /**
     * A user invited from the users list, with the attestation's verdict given (the server's socket takes the app): its add
     * button opens the invite page; with a name given, Continue adds the user on the lock, the server's socket issues the
     * invitation's code for it and the share-code page shows that code (as its QR code) and shares it.
     */
    @Test
    public void anInviteFromTheUsersListShowsTheCodeTheServerIssuedForTheUserAddedOnTheLock() {
        AccountServer.get().acceptAttestations();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        invitesAnnaAndSharesTheIssuedCode(device);
    }

    private void invitesAnnaAndSharesTheIssuedCode(io.obdavia.hosts.devices.Device device) {
        DeviceAuthorizationsActivity users = invite(device);
        String code = AccountServer.get().invitations().get(0).code;
        Screen.tap(users, app.getString(R.string.share));
        Intent shared = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains(code.replaceFirst("(...)(...)(...)", "$1-$2-$3")));
        assertEquals("Anna", device.authorizations.get(1).name);
        assertEquals(java.util.List.of(device.authorizations.get(1).authId), AccountServer.get().invitations().get(0).authIds);
    }

    /** The device's users list's invite of Anna (the device's PIN given), on to the share-code page. */
    DeviceAuthorizationsActivity invite(io.obdavia.hosts.devices.Device device) {
        DeviceAuthorizationsActivity users = openUsers(device);
        users.findViewById(R.id.addButton).performClick();
        MaintenanceJobTest.waitFor(() -> users.findViewById(R.id.continue_button) != null, () -> Screen.shown(users));
        users.findViewById(R.id.name_setting).performClick();
        MaintenanceJobTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.name_input) != null);
        // its OK button checks the name once the dialog's show listener has run
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.name_input)).setText("Anna");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MaintenanceJobTest.waitFor(() -> Screen.shown(users).contains("text: Anna"), () -> Screen.shown(users));

        users.findViewById(R.id.continue_button).performClick();
        MaintenanceJobTest.waitFor(() -> Screen.shown(users).contains("text: " + app.getString(R.string.share)), () -> Screen.shown(users));
        return users;
    }

    /**
     * The activity log from the device's settings: the lock refuses the log to the phone without its PIN, the PIN given
     * there is accepted and the log read from the lock shows the unlock done from the device list, under the phone's
     * name; logging switched off there is turned off on the lock.
     */
    @Test
    public void theActivityLogShowsTheUnlockAndLoggingSwitchesOffOnTheLock() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(device);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> device.lockState == io.obdavia.hosts.devices.SmartLock.UNLOCKED);
        Screen.closeAll();
        DeviceActivityLogActivity log = openActivityLog(device.securityPin);
        Idle.until(() -> Screen.shown(log).contains("text: Phone"));

        log.findViewById(R.id.loggingToggle).performClick();
        Idle.until(() -> !device.loggingEnabled);
    }

    /**
     * Logging switched on in the activity log of a lock whose logging is off: it is on on the lock and the log lists the
     * change; the log read anew after an unlock from the device list shows that unlock.
     */
    @Test
    public void loggingSwitchedOnInTheActivityLogRecordsTheNextUnlock() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.loggingEnabled = false;
        PairedSmartLock.pairAndStore(device);
        DeviceActivityLogActivity log = openActivityLog(device.securityPin);
        Idle.until(() -> log.findViewById(R.id.loggingToggle).isEnabled());

        log.findViewById(R.id.loggingToggle).performClick();
        Idle.until(() -> device.loggingEnabled);
        Idle.until(() -> Screen.shown(log).contains("text: " + app.getString(R.string.smart_lock_enabled_title)));
        Screen.closeAll();
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> device.lockState == io.obdavia.hosts.devices.SmartLock.UNLOCKED);
        Screen.closeAll();
        DeviceActivityLogActivity again = openActivityLog(device.securityPin);
        Idle.until(() -> Screen.shown(again).contains("text: " + app.getString(R.string.smart_lock_unlock_success)));
        // the unlock's time as the app formats it, in the lock's time zone (the stand-in's id 0: Africa/Cairo)
        java.text.DateFormat time = android.text.format.DateFormat.getTimeFormat(app);
        time.setTimeZone(java.util.TimeZone.getTimeZone("Africa/Cairo"));
        String unlocked = time.format(new java.util.Date(device.log.get(device.log.size() - 1).time));
        assertTrue(Screen.shown(again).toString(), Screen.shown(again).contains("text: " + unlocked));
    }

    /**
     * The activity log of a lock whose door sensor is on and logged: the log state read from the lock shows the door
     * sensor's logging switched on.
     */
    @Test
    public void theActivityLogShowsTheDoorSensorsLoggingOnTheLock() {
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.settings.doorSensorEnabled = true;
        device.settings.doorSensorLogging = true;
        PairedSmartLock.pairAndStore(device);
        DeviceActivityLogActivity log = openActivityLog(device.securityPin);
        Idle.until(() -> log.findViewById(R.id.loggingToggle).isEnabled());

        assertTrue(((io.obdavia.ui.view.settings.ToggleSettingView) log.findViewById(R.id.doorSensorToggle)).isToggleChecked());
    }

    /** The activity log from the device's settings, once the device's security PIN is given. */
    private DeviceActivityLogActivity openActivityLog(String securityPin) {
        DeviceSettingsActivity settings = openSettings();
        settings.findViewById(R.id.sv_activity_log).performClick();
        Idle.idle(200);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceActivityLogActivity.class.getName(), started.getComponent().getClassName());
        DeviceActivityLogActivity log = Screen.open(DeviceActivityLogActivity.class, started);
        AlertDialog pinDialog = pinDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return log;
    }

    /**
     * The opener's activity log from its device settings, once the opener's PIN is given: the log read from the opener
     * shows the opening done from the device list; logging switched off there is turned off on the opener.
     */
    @Test
    public void theOpenersActivityLogShowsTheOpeningAndLoggingSwitchesOffOnTheOpener() {
        io.obdavia.hosts.devices.Opener opener = DeviceListActionsTest.pairOpener();
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionOpen)).performClick();
        Idle.until(() -> !opener.log.isEmpty());
        Screen.closeAll();
        DeviceActivityLogActivity log = openActivityLog(opener.securityPin);
        Idle.until(() -> Screen.shown(log).contains("text: " + app.getString(LabelRes.lockAction3Success)));

        log.findViewById(R.id.logging_toggle).performClick();
        Idle.until(() -> !opener.loggingEnabled);
        Idle.until(() -> Screen.shown(log).contains("text: " + app.getString(LabelRes.stateDisabled)));
    }

    /**
     * The door's activity log from its device settings, once the door's PIN is given: the log read from the door shows
     * the unlock done from the device list; logging switched off there is turned off on the door.
     */
    @Test
    public void theDoorsActivityLogShowsTheUnlockAndLoggingSwitchesOffOnTheDoor() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = pairDoor();
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state1)));
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> !door.log.isEmpty());
        Screen.closeAll();
        DeviceActivityLogActivity log = openActivityLog(door.securityPin);
        Idle.until(() -> Screen.shown(log).contains("text: " + app.getString(LabelRes.lockAction1Successful)));

        log.findViewById(R.id.loggingToggle).performClick();
        Idle.until(() -> !door.loggingEnabled);
        Idle.until(() -> Screen.shown(log).contains("text: " + app.getString(LabelRes.stateDisabled)));
    }

    /** The door's activity log, its door sensor on and logged: the log state read from the door shows that logging on. */
    @Test
    public void theDoorsActivityLogShowsTheDoorSensorsLoggingOnTheDoor() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = pairDoor();
        door.doorSensorEnabled = true;
        door.doorSensorLogging = true;
        DeviceActivityLogActivity log = openActivityLog(door.securityPin);
        Idle.until(() -> log.findViewById(R.id.loggingToggle).isEnabled());

        assertTrue(((io.obdavia.ui.view.settings.ToggleSettingView) log.findViewById(R.id.doorSensorLoggingToggle)).isToggleChecked());
    }

    /** Manage users from the device's settings, once the device's security PIN is given. */
    private DeviceAuthorizationsActivity openUsers(io.obdavia.hosts.devices.Device device) {
        DeviceSettingsActivity settings = openSettings();
        settings.findViewById(R.id.sv_users).performClick();
        Idle.idle(200);
        DeviceAuthorizationsActivity users = Screen.open(DeviceAuthorizationsActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.idle(1000);
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.until(() -> Screen.shown(users).contains("text: Phone"));
        return users;
    }

    /** Presses the clickable view that holds the shown text. */
    static void press(android.app.Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        Idle.until(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        View view = found.get(0);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /** The dialog's PIN field (the security PIN dialog's only input). */
    static EditText pinField(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = pinField(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The opener's admin settings, as its device settings open them: the page shows the LED as the opener reports it
     * (on); the switch pressed writes the opener's config with the LED off, and admin settings opened again show it off.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theOpenersLedSwitchedOffInAdminSettingsIsOffOnTheOpenerAndWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Opener opener = DeviceListActionsTest.pairOpener();
        String led = app.getString(R.string.opener_led_title);
        android.app.Activity admin = openOpenerAdminSettings(opener);
        Idle.untilClockRuns(() -> switchState(admin, led) != null);
        assertEquals(ToggleableState.On, switchState(admin, led));

        Screen.tap(admin, led);
        Idle.until(() -> !opener.ledEnabled);
        Screen.closeAll();

        android.app.Activity again = openOpenerAdminSettings(opener);
        Idle.untilClockRuns(() -> switchState(again, led) != null);
        assertEquals(ToggleableState.Off, switchState(again, led));
    }

    /**
     * A double-press action chosen on the opener's admin settings' Button & LED page (the lists of its mode, open and
     * Ring to Open): the row shows the action of the opener's advanced config (7: the first of the list; the single press,
     * 0, the last), the one picked in its picker is written to the opener, and admin settings opened again show it as
     * the opener reports it.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aDoublePressActionPickedInTheOpenersAdminSettingsIsWrittenToTheOpenerAndShownWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Opener opener = DeviceListActionsTest.pairOpener();
        opener.advancedConfig[3] = 0;
        opener.advancedConfig[4] = 7;
        String row = app.getString(R.string.opener_double_press_title);
        String[] values = app.getResources().getStringArray(R.array.action_values_mode_two);
        String[] labels = app.getResources().getStringArray(R.array.double_press_labels_mode_two);
        android.app.Activity admin = openOpenerAdminSettings(opener);
        MaintenanceJobTest.waitFor(() -> ("text: " + values[0]).equals(summary(admin, row)), () -> Screen.shown(admin));
        assertEquals("text: " + values[7], summary(admin, app.getString(R.string.opener_single_press_title)));

        Screen.tap(admin, row);
        android.app.Dialog picker = shownDialog(labels[1]);
        Screen.tap(picker.getWindow().getDecorView(), labels[1]);
        MaintenanceJobTest.waitFor(() -> opener.advancedConfig[4] == 1, () -> Screen.shown(admin));
        Screen.closeAll();

        android.app.Activity again = openOpenerAdminSettings(opener);
        MaintenanceJobTest.waitFor(() -> ("text: " + values[1]).equals(summary(again, row)), () -> Screen.shown(again));
    }

    /**
     * A fob action picked on the smart lock's admin settings' fob page: the third row's picker writes the lock's config
     * with it as the third fob action, and the picker opened on admin settings opened again marks it, as the lock
     * reports it.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void aFobActionPickedInTheLocksAdminSettingsIsWrittenToTheLockAndShownWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.hasFob = true;
        PairedSmartLock.pairAndStore(device);
        String row = app.getString(R.string.fob_action_3);
        String[] labels = app.getResources().getStringArray(R.array.fob_actions);
        SmartLockAdminSettingsActivity admin = openAdminSettings(R.string.features_fob_actions);
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: " + row), () -> Screen.shown(admin));

        Screen.tap(admin, row);
        Screen.tap(shownDialog(labels[1]).getWindow().getDecorView(), labels[1]);
        MaintenanceJobTest.waitFor(() -> device.fobActions[2] == 1, () -> Screen.shown(admin));
        Screen.closeAll();

        SmartLockAdminSettingsActivity again = openAdminSettings(R.string.features_fob_actions);
        MaintenanceJobTest.waitFor(() -> Screen.shown(again).contains("text: " + row), () -> Screen.shown(again));
        Screen.tap(again, row);
        assertEquals(labels[1], picked(shownDialog(labels[1]).getWindow().getDecorView()));
    }

    /**
     * A fob action picked on the opener's admin settings' fob page (open once the opener is set up): the third row's
     * picker offers the opener's actions for its mode (open and Ring to Open here) and writes the opener's config with
     * the one picked as the third fob action (the first one as the opener has it), and the picker opened on admin
     * settings opened again marks it, as the opener reports it.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aFobActionPickedInTheOpenersAdminSettingsIsWrittenToTheOpenerAndShownWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Opener opener = DeviceListActionsTest.pairOpener();
        opener.fobActions[0] = 7;
        Authorization stored = AuthorizationStore.getById(opener.nukiId);
        stored.setConfigured(true);
        AuthorizationStore.save(stored);
        String row = app.getString(R.string.fob_action_3);
        String[] labels = app.getResources().getStringArray(R.array.fob_actions_opener_open_rto);
        android.app.Activity admin = openOpenerAdminSettings(opener, app.getString(R.string.fob_settings));
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: " + row), () -> Screen.shown(admin));

        Screen.tap(admin, row);
        android.app.Dialog picker = shownDialog(labels[3]);
        Screen.tap(picker.getWindow().getDecorView(), labels[3]);
        MaintenanceJobTest.waitFor(() -> opener.fobActions[2] == 1, () -> Screen.shown(admin));
        assertEquals(7, opener.fobActions[0]);
        Screen.closeAll();

        android.app.Activity again = openOpenerAdminSettings(opener, app.getString(R.string.fob_settings));
        MaintenanceJobTest.waitFor(() -> Screen.shown(again).contains("text: " + row), () -> Screen.shown(again));
        Screen.tap(again, row);
        assertEquals(labels[3], picked(shownDialog(labels[3]).getWindow().getDecorView()));
    }

    /**
     * The security PIN changed from the opener's admin settings' general page: the new PIN typed twice and saved is set
     * on the opener; the screen hands it back to admin settings.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aNewSecurityPinSavedInTheOpenersAdminSettingsIsSetOnTheOpener() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Opener opener = DeviceListActionsTest.pairOpener();
        android.app.Activity admin = openOpenerAdminSettings(opener, app.getString(R.string.general_settings));
        String row = app.getString(R.string.security_pin_title);
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: " + row), () -> Screen.shown(admin));
        // the Save button's spinner runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        Screen.tap(admin, row);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetSecurityPinActivity.class.getName(), started.getComponent().getClassName());
        SetSecurityPinActivity setPin = Screen.open(SetSecurityPinActivity.class, started);
        MaintenanceJobTest.waitFor(() -> tagged(setPin, app.getString(R.string.repeat_pin_field_tag)) != null);
        type(setPin, app.getString(R.string.pin_field_tag), "5678");
        type(setPin, app.getString(R.string.repeat_pin_field_tag), "5678");
        tapEnabled(setPin, app.getString(R.string.save_button));
        MaintenanceJobTest.waitFor(setPin::isFinishing, () -> Screen.shown(setPin));

        assertEquals("5678", opener.securityPin);
        assertEquals(5678, shadowOf(setPin).getResultIntent().getIntExtra("pin", 0));
    }

    /**
     * The data report from the opener's admin settings' general page: the opener's config, state and log are read from
     * the opener, written to the report and zipped, and the zip goes to the share chooser.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void theOpenersDataReportFromItsAdminSettingsGoesToTheShareChooser() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Opener opener = DeviceListActionsTest.pairOpener();
        android.app.Activity admin = openOpenerAdminSettings(opener, app.getString(R.string.general_settings));
        String row = app.getString(R.string.data_report_title);
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: " + row), () -> Screen.shown(admin));

        Screen.tap(admin, row);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DataReportActivity.class.getName(), started.getComponent().getClassName());
        // the progress page's indicator runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        DataReportActivity report = Screen.open(DataReportActivity.class, started);
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 40);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String json = "";
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(new java.io.File(app.getCacheDir(), shared.getPath().substring("/cache/".length()))))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                json += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(json, json.contains("\"nuki_id\":" + opener.nukiId));
    }

    /** The opener's admin settings from its device settings' row, on the page of its own settings (button and LED). */
    private android.app.Activity openOpenerAdminSettings(io.obdavia.hosts.devices.Opener opener) {
        return openOpenerAdminSettings(opener, app.getString(R.string.button_led_settings));
    }

    /**
     * The opener's admin settings from its device settings' row (the opener's PIN given where it is asked for), on the
     * page of their main list with this title.
     */
    android.app.Activity openOpenerAdminSettings(io.obdavia.hosts.devices.Opener opener, String page) {
        DeviceSettingsActivity settings = openSettings();
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, "Admin settings", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        // the opener's PIN is given where it is asked for (the phone's, refused; once given, the phone keeps it)
        Idle.untilClockRuns(() -> shownPinDialog() != null || shadowOf(app).peekNextStartedActivity() != null, 30);
        AlertDialog pinDialog = shownPinDialog();
        if (pinDialog != null) {
            findEdit(pinDialog.getWindow().getDecorView()).setText(opener.securityPin);
            pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(opener.securityPin, String.valueOf(started.getIntExtra("securityPin", 0)));
        android.app.Activity admin = Screen.open(io.obdavia.ui.activity.opener.OpenerAdminSettingsActivity.class, started);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + page), 30);
        Screen.tap(admin, page);
        return admin;
    }

    /**
     * The door's admin settings, as its device settings open them: the door's settings page shows (a door had none),
     * the admin settings row asks for the PIN, the door accepts it, and the door's admin settings open with their rows.
     */
    @Test
    public void theDoorsAdminSettingsOpenFromItsSettingsOnceThePinIsGiven() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        openDoorAdminSettings(pairDoor());
    }

    /**
     * The door's values on its admin settings' LED page: the LED as the door reports it (on) and the sound volume of its
     * advanced config; the LED switched off there, the door's config is written with the LED off, and admin settings
     * opened again show it off as the door reports it.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theDoorsLedSwitchedOffInAdminSettingsIsOffOnTheDoorAndWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = pairDoor();
        String led = app.getString(R.string.led_state_title);
        android.app.Activity admin = openDoorAdminSettings(door);
        Screen.tap(admin, app.getString(R.string.ButtonLEDTitle));
        MaintenanceJobTest.waitFor(() -> switchState(admin, led) != null, () -> Screen.shown(admin));
        assertEquals(ToggleableState.On, switchState(admin, led));
        // the sound volume of the door's advanced config (2)
        String volume = app.getResources().getStringArray(R.array.door_mode_names)[2];
        assertTrue(Screen.shown(admin).toString(), Screen.shown(admin).contains("text: " + volume));

        Screen.tap(admin, led);
        Idle.until(() -> !door.ledEnabled);
        Screen.closeAll();

        android.app.Activity again = openDoorAdminSettings(door, true);
        Screen.tap(again, app.getString(R.string.ButtonLEDTitle));
        Idle.untilClockRuns(() -> switchState(again, led) != null);
        assertEquals(ToggleableState.Off, switchState(again, led));
    }

    /**
     * A press action chosen on the door's admin settings' Button & LED page: the Single press row shows the door's
     * single-press action and the Double press row its double-press action, as its advanced config holds them; the
     * Single press picker lists the actions, the one picked is written to the door as its single-press action (the
     * double press kept), and admin settings opened again show it as the door reports it.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aPressActionPickedInTheDoorsAdminSettingsIsWrittenToTheDoorAndShownWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = pairDoor();
        String row = app.getString(R.string.single_press_title);
        String[] actions = app.getResources().getStringArray(R.array.lock_mode_names);
        android.app.Activity admin = openDoorAdminSettings(door);
        Screen.tap(admin, app.getString(R.string.ButtonLEDTitle));
        // the door's single press 1 (intelligent), the first of the list; its double press 2 (unlock), the second
        MaintenanceJobTest.waitFor(() -> ("text: " + actions[0]).equals(summary(admin, row)), () -> Screen.shown(admin));
        assertEquals("text: " + actions[1], summary(admin, app.getString(R.string.double_press_title)));

        Screen.tap(admin, row);
        android.app.Dialog picker = shownDialog(actions[2]);
        Screen.tap(picker.getWindow().getDecorView(), actions[2]);
        MaintenanceJobTest.waitFor(() -> door.advancedConfig[3] == 3, () -> Screen.shown(admin));
        assertEquals(2, door.advancedConfig[4]);
        Screen.closeAll();

        android.app.Activity again = openDoorAdminSettings(door, true);
        Screen.tap(again, app.getString(R.string.ButtonLEDTitle));
        MaintenanceJobTest.waitFor(() -> ("text: " + actions[2]).equals(summary(again, row)), () -> Screen.shown(again));
    }

    /**
     * The security PIN changed from the door's admin settings' general page: the new PIN typed twice and saved is set on
     * the door; the screen hands it back to admin settings.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aNewSecurityPinSavedInTheDoorsAdminSettingsIsSetOnTheDoor() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = pairDoor();
        android.app.Activity admin = openDoorAdminSettings(door);
        Screen.tap(admin, app.getString(R.string.OpenersModeTitle));
        String row = app.getString(R.string.security_pin_item_title);
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: " + row), () -> Screen.shown(admin));
        // the Save button's spinner runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));

        Screen.tap(admin, row);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetSecurityPinActivity.class.getName(), started.getComponent().getClassName());
        SetSecurityPinActivity setPin = Screen.open(SetSecurityPinActivity.class, started);
        MaintenanceJobTest.waitFor(() -> tagged(setPin, app.getString(R.string.repeat_pin_field_tag)) != null);
        type(setPin, app.getString(R.string.pin_field_tag), "5678");
        type(setPin, app.getString(R.string.repeat_pin_field_tag), "5678");
        tapEnabled(setPin, app.getString(R.string.save_button));
        MaintenanceJobTest.waitFor(setPin::isFinishing, () -> Screen.shown(setPin));

        assertEquals("5678", door.securityPin);
        assertEquals(5678, shadowOf(setPin).getResultIntent().getIntExtra("pin", 0));
    }

    /**
     * The data report from the door's admin settings' general page: the door's config, state and log are read from the
     * door, written to the report and zipped, and the zip goes to the share chooser.
     */
    @Test
    @Config(qualifiers = "h3000dp")
    public void theDoorsDataReportFromItsAdminSettingsGoesToTheShareChooser() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = pairDoor();
        android.app.Activity admin = openDoorAdminSettings(door);
        Screen.tap(admin, app.getString(R.string.OpenersModeTitle));
        String row = app.getString(R.string.report_data_title);
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: " + row), () -> Screen.shown(admin));

        Screen.tap(admin, row);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DataReportActivity.class.getName(), started.getComponent().getClassName());
        // the progress page's indicator runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        DataReportActivity report = Screen.open(DataReportActivity.class, started);
        // the clock goes on only as fast as real time, so the door's answers on its own thread keep pace with the
        // report's timeouts on a busy machine
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 40);

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        android.net.Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String json = "";
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(new java.io.File(app.getCacheDir(), shared.getPath().substring("/cache/".length()))))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                json += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(json, json.contains("\"nuki_id\":" + door.nukiId));
    }

    /**
     * The technical info from the door's admin settings' general page: the page opens (its graph takes the door's id and
     * PIN as the ints they are) and lists the devices the door reports, its controller first.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theDoorsTechnicalInfoFromItsAdminSettingsListsTheDoorsController() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        android.app.Activity admin = openDoorAdminSettings(pairDoor());
        Screen.tap(admin, app.getString(R.string.OpenersModeTitle));
        String row = app.getString(R.string.door_general_technical_info);
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: " + row), () -> Screen.shown(admin));

        Screen.tap(admin, row);
        MaintenanceJobTest.waitFor(() -> Screen.shown(admin).contains("text: Door controller"), () -> Screen.shown(admin));
    }

    /**
     * The energy mode from the door's admin settings: their battery row opens the battery view, whose energy mode row
     * opens the mode page; the mode picked there goes out with the door's config write and is marked when the page opens
     * again. No config or advanced config write of the door holds an energy mode: the phone keeps it.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void anEnergyModePickedForTheDoorGoesWithItsConfigWriteAndIsMarkedWhenOpenedAgain() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = pairDoor();
        Screen.tap(openDoorAdminSettings(door), app.getString(R.string.BatteryStatusTitle));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDetailActivity.class.getName(), started.getComponent().getClassName());
        // the view's loading indicator runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        String primary = app.getResources().getStringArray(R.array.energy_modes)[3];
        int writes = door.configUpdateCount;

        BatteryDetailActivity modes = energyModePage(started);
        Screen.tap(modes, primary);
        MaintenanceJobTest.waitFor(() -> door.configUpdateCount > writes && primary.equals(picked(laidOut(modes))), () -> Screen.shown(modes));
        Screen.closeAll();
        assertEquals(primary, picked(laidOut(energyModePage(started))));
    }

    /** The energy mode page, from the door's battery view (opened by this intent) and its energy mode row. */
    private static BatteryDetailActivity energyModePage(Intent intent) {
        BatteryDetailActivity screen = Screen.open(BatteryDetailActivity.class, intent);
        io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment[] shown = new io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment[1];
        MaintenanceJobTest.waitFor(() -> (shown[0] = (io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment.class::isInstance).findFirst().orElse(null)) != null && shown[0].isResumed(), () -> Screen.shown(screen));
        shown[0].advancedSetting.performClick();
        String row = "text: " + screen.getResources().getStringArray(R.array.energy_mode_descriptions)[0];
        MaintenanceJobTest.waitFor(() -> Screen.shown(laidOut(screen)).contains(row), () -> Screen.shown(screen));
        return screen;
    }

    /**
     * The activity's window once its Compose roots have measured and laid out what they hold, as a frame's drawing would
     * (the mode list composes its rows as it is measured; Robolectric draws no frame).
     */
    private static View laidOut(android.app.Activity activity) {
        ArrayList<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewRootForTest) ((ViewRootForTest) views.get(i)).measureAndLayoutForTest();
            if (views.get(i) instanceof android.view.ViewGroup) {
                for (int c = 0; c < ((android.view.ViewGroup) views.get(i)).getChildCount(); c++) views.add(((android.view.ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        return views.get(0);
    }

    /** The text shown after the row's title (its summary), or null while the row isn't shown. */
    private static String summary(android.app.Activity activity, String title) {
        java.util.List<String> shown = Screen.shown(activity);
        int at = shown.indexOf("text: " + title);
        return at < 0 || at + 1 >= shown.size() ? null : shown.get(at + 1);
    }

    /** The text of the picker's choice whose radio button is checked, or null while none is. */
    private static String picked(View view) {
        if (view instanceof ViewRootForTest) return picked(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = picked(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A choice's row holds its radio button (selected when checked) and its text. */
    private static String picked(SemanticsNode node) {
        boolean checked = node.getChildren().stream().anyMatch(child -> Boolean.TRUE.equals(child.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getSelected(), () -> null)));
        for (SemanticsNode child : node.getChildren()) {
            java.util.List<AnnotatedString> text = child.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (checked && text != null) return text.get(0).getText();
            String found = picked(child);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown dialog that shows this text, once it is shown. */
    static android.app.Dialog shownDialog(String text) {
        android.app.Dialog[] found = new android.app.Dialog[1];
        MaintenanceJobTest.waitFor(() -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && Screen.shown(dialog.getWindow().getDecorView()).contains("text: " + text)) found[0] = dialog;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The stand-in's door, paired through the app's door pairing and stored. */
    static io.obdavia.hosts.devices.Door pairDoor() {
        for (Authorization stored : AuthorizationStore.getAll(false)) AuthorizationStore.delete(stored);
        io.obdavia.hosts.devices.Door door = (io.obdavia.hosts.devices.Door) io.obdavia.hosts.devices.DevicesInRange.bringIntoRange("door/pairing/54:D2:72:11:22:33");
        DoorService doors = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getDoorService();
        AuthorizationStore.store(PairedSmartLock.await(doors.pair(new PairingRequest(door.nukiId, door.address, -60, door.name, false))), true);
        return door;
    }

    /** The door's admin settings from its device settings' row, the door's PIN given where it is asked for. */
    android.app.Activity openDoorAdminSettings(io.obdavia.hosts.devices.Door door) {
        return openDoorAdminSettings(door, false);
    }

    /** The same; with pinSaved (the PIN given at an earlier opening, which the dialog saved), none is asked for. */
    private android.app.Activity openDoorAdminSettings(io.obdavia.hosts.devices.Door door, boolean pinSaved) {
        DeviceSettingsActivity settings = openSettings();
        ArrayList<View> found = new ArrayList<>();
        settings.getWindow().getDecorView().findViewsWithText(found, "Admin settings", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        // the clock goes on at real time, as on a phone, with room for a slow machine
        if (!pinSaved) {
            Idle.untilClockRuns(() -> shownPinDialog() != null, 30);
            AlertDialog pinDialog = shownPinDialog();
            findEdit(pinDialog.getWindow().getDecorView()).setText(door.securityPin);
            pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 30);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(door.nukiId, started.getIntExtra("nukiId", 0));
        assertEquals(1234, started.getIntExtra("securityPin", 0));
        android.app.Activity admin = Screen.open(io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity.class, started);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.RemoteAccessTitle)), 30);
        return admin;
    }

    /** The opener's invite, from its users list as the smart lock's (nothing injected its invite page: it crashed). */
    @Test
    public void theOpenersInviteShowsTheCodeTheServerIssuedForTheUserAddedOnTheOpener() {
        App.getPreferences().setUserName("Phone");
        AccountServer.get().acceptAttestations();
        invitesAnnaAndSharesTheIssuedCode(DeviceListActionsTest.pairOpener());
    }

    /** The door's invite, the same way (the door's add result reached no receiver: the page kept its spinner). */
    @Test
    public void theDoorsInviteShowsTheCodeTheServerIssuedForTheUserAddedOnTheDoor() {
        App.getPreferences().setUserName("Phone");
        AccountServer.get().acceptAttestations();
        invitesAnnaAndSharesTheIssuedCode(pairDoor());
    }
}
