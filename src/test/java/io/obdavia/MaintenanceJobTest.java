package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import com.garmin.android.connectiq.ConnectIQ;
import com.garmin.android.connectiq.IQApp;
import com.garmin.android.connectiq.IQDevice;
import io.obdavia.battery_wizard.ui.activity.BatteryWizardActivity;
import io.obdavia.calibration.CalibrationActivity;
import io.obdavia.connection_info.views.ConnectionInfoActivity;
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity;
import io.obdavia.factory_reset.SmartLockFactoryResetActivity;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.fob.FobDeviceAuthorizationsActivity;
import io.obdavia.fob.FobViewModel;
import io.obdavia.fob.actions.FobActionsActivity;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.help.HelpActivity;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.hosts.devices.Bridge;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DeviceAuthorization;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Door;
import io.obdavia.hosts.devices.DoorSensor;
import io.obdavia.hosts.devices.Fob;
import io.obdavia.hosts.devices.Keypad;
import io.obdavia.hosts.devices.Opener;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.devices.WifiNetworks;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.main.MainActivity;
import io.obdavia.matter.ui.activity.MatterConfigurationActivity;
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel;
import io.obdavia.mqtt.ui.activity.MQTTSetupActivity;
import io.obdavia.reset.ResetDeviceActivity;
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity;
import io.obdavia.tuning.KeyturnerTuningActivity;
import io.obdavia.tuning.fragment.TuningBatterySuggestionFragment;
import io.obdavia.tuning.fragment.TuningFinishedFragment;
import io.obdavia.tuning.fragment.TuningLockModeFragment;
import io.obdavia.tuning.fragment.TuningLedSettingsFragment;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.activity.general.KeypadCheckConnectedActivity;
import io.obdavia.ui.activity.general.KeypadCheckConnectedViewModel;
import io.obdavia.ui.activity.general.SelectKnobStateActivity;
import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.activity.smartlock.SmartlockRestoreConfigActivity;
import io.obdavia.update_time.UpdateTimeActivity;
import io.obdavia.wearable.service.GarminService;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The maintenance jobs of a paired device, each started from its screen's entry and run against the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    /** The opener paired through the app's opener service, on a phone that holds no other device (the pairing stores it). */
    private static Authorization pairAndStore(Opener opener) {
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        NukiDeviceApi openers = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getOpenerService();
        Authorization paired = PairedSmartLock.await(openers.connect(new ScanResult2(opener.nukiId, opener.address, -60, opener.name, false))
                .flatMap(openers::pair));
        if (AuthorizationStore.getById(paired.getNukiId()) == null) {
            AuthorizationStore.store(paired, true);
        }
        return paired;
    }

    /**
     * The time update, as the clock warning starts it: Continue asks for the security PIN, the opener refuses a wrong
     * one and the PIN is asked again; with the right one the phone's clock is written to the opener while the screen
     * syncs.
     */
    @Test
    public void theTimeUpdateSetsTheOpenersClockOnceThePinIsRight() {
        Opener opener = (Opener) DevicesInRange.bringIntoRange("opener/pairing/54:D2:72:5E:6F:71");
        pairAndStore(opener);
        UpdateTimeActivity screen = Screen.open(UpdateTimeActivity.class, UpdateTimeActivity.Companion.createIntent(App.getInstance(), opener.nukiId));

        Screen.button(screen, screen.getString(R.string.button_continue)).performClick();
        AlertDialog pinDialog = nextPinDialog(null);
        enterPin(pinDialog, "9999");
        AlertDialog again = nextPinDialog(pinDialog);
        assertNull(opener.timeSet);
        enterPin(again, "1234");
        waitFor(() -> opener.timeSet != null);
        assertTrue(Screen.shown(screen).toString(), Screen.shown(screen).contains("button: " + screen.getString(R.string.syncing)));
        LocalDateTime now = LocalDateTime.now();
        assertEquals(now.getYear(), (opener.timeSet[0] & 0xFF) | (opener.timeSet[1] & 0xFF) << 8);
        assertEquals(now.getMonthValue(), opener.timeSet[2]);
        assertEquals(now.getDayOfMonth(), opener.timeSet[3]);
    }

    /**
     * The keypad check, as the smart lock's admin settings start it: the app reads the lock's config and finds the lock
     * without keypad, which the screen hands on to the keypad settings (where a keypad is added).
     */
    @Test
    public void theKeypadCheckFindsALockWithoutKeypad() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        KeypadCheckConnectedActivity screen = Screen.open(KeypadCheckConnectedActivity.class,
                KeypadCheckConnectedActivity.Companion.createIntent(App.getInstance(), lock.nukiId));
        KeypadCheckConnectedViewModel check = new ViewModelProvider(screen).get(KeypadCheckConnectedViewModel.class);

        waitFor(() -> check.getState().getValue() != null && check.getState().getValue().getKeypadType() != null, () -> check.getState().getValue());
        assertEquals(KeypadType.NO_KEYPAD, check.getState().getValue().getKeypadType());
    }

    /**
     * The knob state, as the smart lock's admin settings start it: Lever, then Done writes the lock's config and its
     * advanced config (the lever's double press action, lock 'n' go) with the security PIN; once the lock took them the
     * screen closes and the phone keeps the lever.
     */
    @Test
    public void theKnobStateIsKeptOnceTheLockTookItsConfig() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        int configCount = lock.configUpdateCount;
        Activity settings = Screen.open(Activity.class, null);
        SelectKnobStateActivity.Companion.start(settings, lock.nukiId, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);
        SelectKnobStateActivity screen = Screen.open(SelectKnobStateActivity.class, shadowOf(settings).getNextStartedActivity());

        Screen.button(screen, screen.getString(R.string.door_fitting_lever)).performClick();
        Screen.button(screen, screen.getString(R.string.button_done)).performClick();

        waitFor(screen::isFinishing);
        assertTrue(lock.configUpdateCount > configCount);
        assertEquals(5, lock.advancedConfig[12]);
        assertEquals(KnobState.LEVER, AuthorizationStore.getById(lock.nukiId).getKnobState());
    }

    /** The same for a door, as its admin settings start it: Lever, then Done writes its advanced config too. */
    @Test
    public void theDoorsKnobStateWritesItsAdvancedConfig() {
        io.obdavia.hosts.devices.Door door = DeviceAdministrationTest.pairDoor();
        Activity settings = Screen.open(Activity.class, null);
        SelectKnobStateActivity.Companion.start(settings, door.nukiId, Integer.parseInt(door.securityPin), BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);
        SelectKnobStateActivity screen = Screen.open(SelectKnobStateActivity.class, shadowOf(settings).getNextStartedActivity());

        Screen.button(screen, screen.getString(R.string.door_fitting_lever)).performClick();
        Screen.button(screen, screen.getString(R.string.button_done)).performClick();

        waitFor(screen::isFinishing);
        assertEquals(5, door.advancedConfig[4]);
    }

    /**
     * The MQTT setup, as the smart lock's admin settings start it: the lock's state tells that MQTT is on but not
     * connected, so the app reads the lock's MQTT config with the security PIN and starts on the MQTT status, which
     * tells that MQTT is not connected.
     */
    @Test
    public void theMqttSetupStartsOnTheStatusOnceTheLockReportsMqttOn() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.settings.mqttEnabled = true;
        MQTTSetupActivity screen = Screen.open(MQTTSetupActivity.class,
                MQTTSetupActivity.createIntent(App.getInstance(), lock.nukiId, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        NavController steps = ((NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();

        waitFor(() -> steps.getCurrentDestination() != null && steps.getCurrentDestination().getId() == R.id.mqttStatusFragment
                && Screen.shown(screen).contains("text: " + screen.getString(R.string.mqtt_not_connected)), () -> Screen.shown(screen));
    }

    /**
     * The smart lock's Wi-Fi setup, as its admin settings start it: the lock is on no network, so the screen offers the
     * set-up; the lock's scan lists its networks, a secured one asks for its password (Connect stays off while it is
     * empty), and with it the lock joins and the flow ends on its done page.
     */
    @Test
    public void theWifiSetupJoinsTheChosenNetworkWithItsPassword() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        SmartlockWifiConfigurationActivity screen = Screen.open(SmartlockWifiConfigurationActivity.class, wifiSetup(lock));
        String setUp = screen.getString(R.string.wifi_config_initial_action);
        waitFor(() -> Screen.shown(screen).contains("button: " + setUp), () -> Screen.shown(screen));

        Screen.button(screen, setUp).performClick();
        waitFor(() -> Screen.shown(screen).contains("text: Home"), () -> Screen.shown(screen));
        ((android.view.View) findText(screen.getWindow().getDecorView(), "Home").getParent()).performClick();
        waitFor(() -> screen.findViewById(R.id.passphrase) != null);
        ProgressButton connect = screen.findViewById(R.id.connect);
        assertFalse(connect.button.isEnabled());
        ((EditText) screen.findViewById(R.id.passphrase)).setText("front door 42");
        connect.button.performClick();

        waitFor(() -> Screen.shown(screen).contains("text: " + screen.getString(R.string.smartlock_wifi_configuration_done_title)), () -> Screen.shown(screen));
        assertEquals("Home", lock.settings.wifiJoined.ssid);
        Screen.button(screen, screen.getString(R.string.done)).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The Wi-Fi setup started with a PIN the lock refuses shows its enable-Wi-Fi error dialog; the user cancels it, and
     * the page turned (its view made anew) does not show it again (it showed it once more on each turn).
     */
    @Test
    public void aWifiSetupErrorCancelledIsNotShownAgainWhenThePageTurns() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        SmartlockWifiConfigurationActivity screen = Screen.open(SmartlockWifiConfigurationActivity.class,
                SmartlockWifiConfigurationActivity.Companion.createIntent(App.getInstance(), lock.nukiId, 4321, true,
                        BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT, false));
        String setUp = screen.getString(R.string.wifi_config_initial_action);
        waitFor(() -> Screen.shown(screen).contains("button: " + setUp), () -> Screen.shown(screen));
        Screen.button(screen, setUp).performClick();
        String failed = "text: " + screen.getString(R.string.wifi_config_initial_enable_wifi_message);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(failed),
                () -> Screen.shown(screen));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.idle(200);

        Screen.controller(screen).recreate();
        Idle.idle(2000);
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the error was shown again", shown != error && shown.isShowing() && Screen.shown(shown.getWindow().getDecorView()).contains(failed));
        }
    }

    static android.content.Intent wifiSetup(SmartLock lock) {
        return SmartlockWifiConfigurationActivity.Companion.createIntent(App.getInstance(), lock.nukiId, 1234, true,
                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT, false);
    }

    private static TextView findText(android.view.View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The calibration, as the device settings start it for a lock that reports itself uncalibrated: the start page and
     * the handle page confirmed, the lock refuses the phone's stored default PIN, so the PIN is asked for; with the right
     * one the lock calibrates and the screen ends on its test page, whose Done closes it; the lock is calibrated (locked).
     */
    @Test
    public void theCalibrationLeavesTheLockCalibrated() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        // the calibrating page's animation runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.lockState = SmartLock.UNCALIBRATED;
        CalibrationActivity screen = Screen.open(CalibrationActivity.class, CalibrationActivity.Companion.createIntent(App.getInstance(), lock.nukiId, null, false));

        String confirm = screen.getString(R.string.confirm_button);
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), confirm) != null);
        AddDeviceFlowTest.tapCompose(screen, confirm);
        AddDeviceFlowTest.tapCompose(screen, confirm);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(SmartLock.UNCALIBRATED, lock.lockState);
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(pinDialog.getWindow().getDecorView()).setText("1234");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = screen.getString(R.string.done_button);
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), done) != null);
        assertEquals(SmartLock.LOCKED, lock.lockState);
        AddDeviceFlowTest.tapCompose(screen, done);
        waitFor(screen::isFinishing);
    }

    /**
     * The smart lock's settings restored, as the admin settings' reset options open it with the admin PIN: Restore
     * settings, confirmed, sets the lock's changed LED brightness back to what it came with, and the success page offers
     * to set the lock up again.
     */
    @Test
    public void theRestoreSetsTheLocksSettingsBack() throws Exception {
        // the restore's progress dialog spins forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.ledBrightness = 1;
        SmartlockRestoreConfigActivity screen = Screen.open(SmartlockRestoreConfigActivity.class,
                SmartlockRestoreConfigActivity.Companion.createIntent(App.getInstance(), lock.nukiId, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));

        Screen.button(screen, screen.getString(R.string.restore_configs_title)).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Screen.shown(screen).contains("button: " + screen.getString(R.string.restore_configs_set_up_again)), () -> Screen.shown(screen));
        assertEquals(3, lock.ledBrightness);
    }

    /**
     * The smart lock's factory reset, as the admin settings start it (the reset host hands a lock on to its own
     * screen) with the admin PIN they asked: the instructions' button reboots the lock with that PIN; a wrong one is
     * refused and the screen ends on its not-found page with the lock still on the phone; the right one reboots the lock
     * into maintenance mode, where the scan finds it; the reset confirmed and its warning accepted, the phone forgets it.
     */
    @Test
    public void theFactoryResetRemovesTheLockRebootedWithTheAdminPin() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        // the connecting page's animation runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SmartLock lock = PairedSmartLock.lock();
        Authorization paired = PairedSmartLock.pairAndStore(lock);
        int reboots = lock.reboots;
        // the scan permissions the user granted when the lock was added
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        SmartLockFactoryResetActivity refused = resetScreen(lock, paired, 4321);
        AddDeviceFlowTest.tapCompose(refused, refused.getString(R.string.instructions_button));
        waitFor(() -> AddDeviceFlowTest.find(refused.getWindow().getDecorView(), refused.getString(R.string.not_found_button)) != null);
        assertEquals(reboots, lock.reboots);
        assertNotNull(AuthorizationStore.getById(lock.nukiId));

        SmartLockFactoryResetActivity screen = resetScreen(lock, paired, 1234);
        AddDeviceFlowTest.tapCompose(screen, screen.getString(R.string.instructions_button));
        String confirm = screen.getString(R.string.reset_confirmation_button);
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), confirm) != null, () -> Screen.shown(screen));
        assertEquals(reboots + 1, lock.reboots);
        assertTrue(lock.maintenance);
        AddDeviceFlowTest.tapCompose(screen, confirm);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), screen.getString(R.string.resetting_title)) != null
                && AuthorizationStore.getById(lock.nukiId) == null, () -> Screen.shown(screen));
    }

    /**
     * The smart lock's factory reset started for the paired lock without a PIN: the instructions' button reboots the
     * lock with the PIN the phone stored for it, and the scan finds it in maintenance mode on the confirmation page.
     */
    @Test
    public void theFactoryResetStartedWithoutAPinRebootsTheLockWithItsStoredPin() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SmartLock lock = PairedSmartLock.lock();
        Authorization paired = PairedSmartLock.pairAndStore(lock);
        AuthorizationStore.getById(lock.nukiId).setPinValue(Integer.parseInt(lock.securityPin)); // as the lock's set-up stores its PIN
        int reboots = lock.reboots;
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);

        SmartLockFactoryResetActivity screen = resetScreen(lock, paired, -1);
        AddDeviceFlowTest.tapCompose(screen, screen.getString(R.string.instructions_button));
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), screen.getString(R.string.reset_confirmation_button)) != null
                || AddDeviceFlowTest.find(screen.getWindow().getDecorView(), screen.getString(R.string.not_found_button)) != null);
        assertNotNull(Screen.shown(screen).toString(), AddDeviceFlowTest.find(screen.getWindow().getDecorView(), screen.getString(R.string.reset_confirmation_button)));
        assertEquals(reboots + 1, lock.reboots);
    }

    /**
     * The tuning guide, as the tuning warning starts it for a listed lock: its first page reads the lock's config; single lock chosen on the
     * lock mode page (its insurance warning read) and Next writes it to the lock, which refuses the phone's stored default
     * PIN, so the PIN is asked for; with the right one the lock keeps single lock and the guide goes on (past the lock
     * path, which the lock's own offsets leave to the user) to the LED page, the battery suggestion and its last page,
     * whose Done closes it. The guide opened again reads the lock's config and shows single lock chosen.
     */
    @Test
    public void theTuningGuideWritesTheLockModeToTheLockAndShowsItAgain() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        // the launcher's list reads the lock's state and then its config, which tells its firmware (the guide wants it)
        Screen.open(MainActivity.class, null);
        waitFor(() -> AuthorizationStore.getById(lock.nukiId).getCurrentFirmwareVersion() != null);
        KeyturnerTuningActivity screen = tuningLockModePage(lock);

        screen.findViewById(R.id.select_single).performClick();
        android.app.AlertDialog warning = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.tuning_lock_rotation_insurance_warning), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.button(screen, screen.getString(R.string.next)).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, lock.lockMode);
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(pinDialog.getWindow().getDecorView()).setText("1234");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> lock.lockMode == 1 && screen.getCurrentScreen() instanceof TuningLedSettingsFragment, screen::getCurrentScreen);
        // the LED page's Next, the battery suggestion's Next: the guide's last page, whose Done closes it
        Screen.button(screen, screen.getString(R.string.next)).performClick();
        waitFor(() -> screen.getCurrentScreen() instanceof TuningBatterySuggestionFragment && screen.getCurrentScreen().isResumed(), screen::getCurrentScreen);
        Screen.button(screen, screen.getString(R.string.next)).performClick();
        waitFor(() -> screen.getCurrentScreen() instanceof TuningFinishedFragment && screen.getCurrentScreen().isResumed(), screen::getCurrentScreen);
        Screen.button(screen, screen.getString(R.string.done)).performClick();
        waitFor(screen::isFinishing);

        KeyturnerTuningActivity again = tuningLockModePage(lock);
        TuningLockModeFragment page = (TuningLockModeFragment) again.getCurrentScreen();
        assertEquals(View.VISIBLE, page.singleModeButton.trailingIconView.getVisibility());
        assertEquals(View.INVISIBLE, page.fullModeButton.trailingIconView.getVisibility());
    }

    /** The tuning guide opened for the lock, past its first page (which reads the lock's config) on its lock mode page. */
    private static KeyturnerTuningActivity tuningLockModePage(SmartLock lock) {
        KeyturnerTuningActivity screen = Screen.open(KeyturnerTuningActivity.class, KeyturnerTuningActivity.createIntent(App.getInstance(), lock.nukiId));
        Screen.button(screen, screen.getString(R.string.next)).performClick();
        waitFor(() -> screen.getCurrentScreen() instanceof TuningLockModeFragment && screen.getCurrentScreen().isResumed(), () -> Screen.shown(screen));
        return screen;
    }

    /** The reset screen that the reset host opens for the paired lock, started with the given PIN. */
    private static SmartLockFactoryResetActivity resetScreen(SmartLock lock, Authorization paired, int securityPin) throws Exception {
        ResetDeviceActivity host = Screen.open(ResetDeviceActivity.class, ResetDeviceActivity.createIntent(App.getInstance(),
                lock.nukiId, paired.getDeviceType(), securityPin, ResetDeviceActivity.Origin.ADMIN, true, null));
        SmartLockFactoryResetActivity screen = Screen.open(SmartLockFactoryResetActivity.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), screen.getString(R.string.instructions_button)) != null);
        return screen;
    }

    /** The PIN dialog shown after the given one (the opener kept its clock while the PIN was wrong). */
    private static AlertDialog nextPinDialog(AlertDialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.code_input) != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets the main looper's clock run on (the screens animate their steps) until done holds, for at most twenty seconds. */
    static void waitFor(BooleanSupplier done) {
        waitFor(done, () -> "");
    }

    /** The same, telling what the screen holds when it times out. */
    static void waitFor(BooleanSupplier done, Supplier<Object> holds) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            PairedSmartLock.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out " + holds.get(), done.getAsBoolean());
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void enterPin(AlertDialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.code_input)).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The critical battery, as the lock reports it while the launcher is in front: the list reads the lock's state, the
     * phone posts no notification but adds the battery warning, which the toolbar's Notifications button shows with the
     * lock's name; tapped, it asks for the lock's PIN before the battery view.
     */
    @Test
    public void aCriticalBatteryReportedInTheForegroundIsShownAmongTheWarnings() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        // a fresh phone: no battery warning left from an earlier run
        Analytics.removeWarning("battery_critical", lock.nukiId);
        lock.batteryCritical = true;
        MainActivity launcher = Screen.open(MainActivity.class, null);
        waitFor(() -> AuthorizationStore.getById(lock.nukiId).isCritical());

        Screen.button(launcher, launcher.getString(R.string.notifications)).performClick();
        String title = launcher.getString(R.string.warning_battery_critical_title);
        String message = launcher.getString(R.string.warning_battery_critical_message, AuthorizationStore.getById(lock.nukiId).getName());
        waitFor(() -> Screen.shown(launcher).contains("text: " + message), () -> Screen.shown(launcher));
        assertTrue(shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        ((View) findText(launcher.getWindow().getDecorView(), title).getParent()).performClick();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        android.content.Intent verify = shadowOf(launcher).getNextStartedActivity();
        assertEquals(io.obdavia.securitypin.verify.VerifySecurityPinActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(lock.nukiId, verify.getIntExtra("nuki_id", 0));
    }

    /**
     * The keypad's battery low, as the lock it is paired to reports it in its states (the app in front): the toolbar's
     * Notifications button shows the keypad's battery warning with the lock's name.
     */
    @Test
    public void aCriticalKeypadBatteryTheLockReportsIsShownAmongTheWarnings() {
        SmartLock lock = PairedSmartLock.lock();
        lock.hasKeypad = true;
        lock.keypadBatteryCritical = true;
        PairedSmartLock.pairAndStore(lock);
        Analytics.removeWarning("keypad_battery_critical", lock.nukiId);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        waitFor(() -> AuthorizationStore.getById(lock.nukiId).keypadBatteryCritical);

        Screen.button(launcher, launcher.getString(R.string.notifications)).performClick();
        String message = launcher.getString(R.string.warning_keypad_battery_critical_message, AuthorizationStore.getById(lock.nukiId).getName());
        waitFor(() -> Screen.shown(launcher).contains("text: " + message), () -> Screen.shown(launcher));
        assertTrue(Screen.shown(launcher).contains("text: " + launcher.getString(R.string.warning_keypad_battery_critical_title)));
    }

    /**
     * A Wi-Fi-offline warning whose device is no longer stored on the phone is listed too, with its title.
     */
    @Test
    public void aWifiOfflineWarningOfADeviceNotStoredIsShownAmongTheWarnings() {
        Analytics.addWarning(Warning.create("sl_remote_access_wifi_offline", 4711));
        MainActivity launcher = Screen.open(MainActivity.class, null);
        try {
            Screen.button(launcher, launcher.getString(R.string.notifications)).performClick();
            String title = launcher.getString(R.string.warning_wifi_offline_title);
            waitFor(() -> Screen.shown(launcher).contains("text: " + title), () -> Screen.shown(launcher));
        } finally {
            Analytics.removeWarning("sl_remote_access_wifi_offline", 4711);
        }
    }

    /**
     * The critical battery, as the lock reports it in its state: the launcher was opened and left (its activity
     * stopped, the app in the background), the lock's battery ran low, and a watch's unlock reads the lock's state, so
     * the phone posts the battery notification with the lock's name.
     */
    @Test
    public void aCriticalBatteryReportedInTheBackgroundIsNotified() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launcher.pause().stop();
        // with its last activity stopped Android ranks the app's process as cached (Robolectric's process list doesn't follow)
        RunningAppProcessInfo process = new RunningAppProcessInfo(App.getInstance().getPackageName(), Process.myPid(), null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(App.getInstance().getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        lock.batteryCritical = true;

        GarminService garmin = Robolectric.buildService(GarminService.class).create().get();
        garmin.onMessageReceived(new IQDevice(1L, "Watch"), new IQApp("app"),
                new ArrayList<>(List.of(Map.of("action", "performLockAction", "version", 1,
                        "content", Map.of("transactionId", 3, "nukiId", lock.nukiId, "lockAction", 1)))),
                ConnectIQ.IQMessageStatus.SUCCESS);

        NotificationManager notifications = App.getInstance().getSystemService(NotificationManager.class);
        waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty() && lock.lockState == SmartLock.UNLOCKED);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(App.getInstance().getString(R.string.notification_device_battery_low_title), shadowOf(posted).getContentTitle().toString());
        assertTrue(shadowOf(posted).getContentText().toString(), shadowOf(posted).getContentText().toString().contains(
                AuthorizationStore.getById(lock.nukiId).getLocalNameOrNameIfNull()));
        launcher.destroy();
    }

    /**
     * The lock's and its keypad's critical batteries, as the lock reports them with the app in the background: the phone
     * posts a notification for each; the lock's OK takes the lock's away and leaves the keypad's.
     */
    @Test
    public void theLocksBatteryNotificationsOkLeavesTheKeypadsNotification() throws Exception {
        SmartLock lock = PairedSmartLock.lock();
        lock.hasKeypad = true;
        PairedSmartLock.pairAndStore(lock);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        launcher.pause().stop();
        RunningAppProcessInfo process = new RunningAppProcessInfo(App.getInstance().getPackageName(), Process.myPid(), null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(App.getInstance().getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        lock.batteryCritical = true;
        lock.keypadBatteryCritical = true;

        GarminService garmin = Robolectric.buildService(GarminService.class).create().get();
        garmin.onMessageReceived(new IQDevice(1L, "Watch"), new IQApp("app"),
                new ArrayList<>(List.of(Map.of("action", "performLockAction", "version", 1,
                        "content", Map.of("transactionId", 3, "nukiId", lock.nukiId, "lockAction", 1)))),
                ConnectIQ.IQMessageStatus.SUCCESS);

        NotificationManager notifications = App.getInstance().getSystemService(NotificationManager.class);
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 2, () -> shadowOf(notifications).getAllNotifications());
        shadowOf(notifications).getNotification("battery", lock.nukiId).actions[0].actionIntent.send();
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertNotNull(shadowOf(notifications).getNotification("keypad_battery", lock.nukiId));
        launcher.destroy();
    }

    /**
     * The connection info, as the device's settings open it (their "Connection info" row): the phone finds the lock
     * and reads its state, so the Bluetooth card tells it is connected; remote access, which the lock has not set up,
     * says so.
     */
    @Test
    public void theConnectionInfoShowsTheLockAnsweringOverBluetooth() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        // the scan permissions the user granted when the lock was added, and the phone on a network with internet
        grantScanPermissions();
        ConnectivityManager network = App.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        DeviceSettingsActivity settings = new DeviceAdministrationTest().openSettings();
        settings.findViewById(R.id.sv_unlock).performClick();
        waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        // the line between phone and lock animates while it loads: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ConnectionInfoActivity info = Screen.open(ConnectionInfoActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());

        waitFor(() -> Screen.shown(info).contains("text: " + info.getString(R.string.health_status_connected))
                && Screen.shown(info).contains("text: " + info.getString(R.string.connection_info_remote_access_not_technically_active)), () -> Screen.shown(info));
    }

    /** The connection info of a lock out of the phone's reach: the scan does not find it, so the Bluetooth card says disconnected. */
    @Test
    public void theConnectionInfoTellsALockOutOfReachDisconnected() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        grantScanPermissions();
        lock.outOfRange();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ConnectionInfoActivity info = Screen.open(ConnectionInfoActivity.class, ConnectionInfoActivity.Companion.createIntent(App.getInstance(), lock.nukiId));

        waitFor(() -> Screen.shown(info).contains("text: " + info.getString(R.string.health_status_disconnected)), () -> Screen.shown(info));
    }

    /**
     * A lock the phone hears only faintly: the Bluetooth card says the connection is unstable; opened, its Learn more
     * opens the help center's article on it, which shows as the help center holds it.
     */
    @Test
    public void theConnectionInfosLearnMoreOnAFaintLockOpensItsHelpArticle() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        grantScanPermissions();
        lock.rssi = -85;
        zendesk.support.Support.INSTANCE.init(zendesk.core.Zendesk.INSTANCE);
        zendesk.support.Support.INSTANCE.provider().helpCenterProvider().putArticle(new zendesk.support.Article(
                33424901856657L, 7L, "A weak Bluetooth connection", "Move the phone closer to the lock.", java.util.Collections.emptyList()));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ConnectionInfoActivity info = Screen.open(ConnectionInfoActivity.class, ConnectionInfoActivity.Companion.createIntent(App.getInstance(), lock.nukiId));
        String unstable = info.getString(R.string.health_label_connection_unstable);
        waitFor(() -> Screen.shown(info).contains("text: " + unstable), () -> Screen.shown(info));

        Screen.tap(info, unstable);
        waitFor(() -> Screen.shown(info).contains("text: " + info.getString(R.string.learn_more)), () -> Screen.shown(info));
        Screen.tap(info, info.getString(R.string.learn_more));
        waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null, () -> Screen.shown(info));
        android.content.Intent started = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(33424901856657L, started.getLongExtra("article_id", 0));
        io.obdavia.help.ui.activity.ZendeskHelpCenterActivity article = Screen.open(io.obdavia.help.ui.activity.ZendeskHelpCenterActivity.class, started);
        waitFor(() -> Screen.shown(article).contains("text: A weak Bluetooth connection"), () -> Screen.shown(article));
    }

    /**
     * The opener's factory reset, as its admin settings start it (the reset host shows the opener's pages): the scan
     * waits until the opener's button puts it into maintenance mode; found, the reset page's button, confirmed, resets the
     * opener (its users are gone, it is in pairing mode) and the phone forgets it; Done closes the flow.
     */
    @Test
    public void theOpenersFactoryResetClearsItAndRemovesItFromThePhone() {
        // the scanning page's indicators animate forever: their frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Opener opener = DeviceListActionsTest.pairOpener();
        grantScanPermissions();
        ResetDeviceActivity host = Screen.open(ResetDeviceActivity.class, ResetDeviceActivity.createIntent(App.getInstance(), opener.nukiId,
                AuthorizationStore.getById(opener.nukiId).getDeviceType(), 1234, ResetDeviceActivity.Origin.ADMIN, true, null));
        waitFor(() -> Screen.shown(host).contains("text: " + host.getString(R.string.scanning_title)), () -> Screen.shown(host));
        assertFalse(opener.authorizations.isEmpty());

        opener.maintenance = true;
        String reset = host.getString(R.string.factory_reset);
        waitFor(() -> Screen.shown(host).contains("button: " + reset), () -> Screen.shown(host));
        Screen.button(host, reset).performClick();
        confirmDialog(host.getString(R.string.confirm_reset_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = host.getString(R.string.reset_success_button);
        waitFor(() -> Screen.shown(host).contains("button: " + done) && AuthorizationStore.getById(opener.nukiId) == null, () -> Screen.shown(host));
        assertTrue(opener.authorizations.isEmpty());
        assertEquals(Device.Mode.PAIRING, opener.mode);
        Screen.button(host, done).performClick();
        waitFor(host::isFinishing);
    }

    /**
     * A factory reset from help, where no device is named: the launcher's sidebar opens Help, whose Factory reset opens
     * the reset host on the chooser of the device families; the opener's entry starts the opener's reset, whose scan
     * finds the opener once it is in maintenance mode and offers the reset.
     */
    @Test
    public void theResetChooserFromHelpStartsTheChosenFamilysReset() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Opener opener = DeviceListActionsTest.pairOpener();
        grantScanPermissions();
        Activity help = Screen.fromTheSidebar(R.id.menu_help, HelpActivity.class);
        AddDeviceFlowTest.frames();
        help.findViewById(R.id.li).performClick();
        ResetDeviceActivity host = Screen.open(ResetDeviceActivity.class, shadowOf(help).getNextStartedActivity());
        waitFor(() -> Screen.shown(host).contains("text: " + host.getString(R.string.lF)), () -> Screen.shown(host));
        System.out.println("Reset chooser: " + Screen.shown(host));

        host.findViewById(R.id.bridgeTypeLabel).performClick();
        waitFor(() -> Screen.shown(host).contains("text: " + host.getString(R.string.scanning_title)), () -> Screen.shown(host));
        opener.maintenance = true;
        waitFor(() -> Screen.shown(host).contains("button: " + host.getString(R.string.factory_reset)), () -> Screen.shown(host));
    }

    /**
     * The door sensor's factory reset, as the reset chooser's door sensor entry opens it: the sensor, put into pairing
     * mode, is found and paired; the reset page's button, confirmed, resets it, and it waits in pairing mode again.
     */
    @Test
    public void theDoorSensorsFactoryResetFromTheChooserLeavesItUnpaired() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        grantScanPermissions();
        DoorSensor sensor = (DoorSensor) DevicesInRange.bringIntoRange("doorsensor/pairing/54:D2:72:DD:EE:F2");
        ResetDeviceActivity chooser = Screen.open(ResetDeviceActivity.class, ResetDeviceActivity.createIntent(App.getInstance(), 0, 0, 0,
                ResetDeviceActivity.Origin.HELP, true, null));
        waitFor(() -> chooser.findViewById(R.id.externalDoorSensorContainer) != null, () -> Screen.shown(chooser));
        chooser.findViewById(R.id.externalDoorSensorContainer).performClick();
        Activity screen = Screen.open(ExternalDoorSensorActivity.class, shadowOf(chooser).getNextStartedActivity());

        String reset = screen.getString(R.string.dialog_reset);
        // paired by the app (it waits in pairing mode until a lock gives it its entry)
        waitFor(() -> Screen.shown(screen).contains("button: " + reset) && !sensor.authorizations.isEmpty(), () -> Screen.shown(screen));
        Screen.button(screen, reset).performClick();
        confirmDialog(screen.getString(R.string.external_door_sensor_factory_reset_dialog_body)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = screen.getString(R.string.button_done);
        // the sensor answers the reset before it has forgotten its pairing
        waitFor(() -> Screen.shown(screen).contains("button: " + done) && sensor.authorizations.isEmpty()
                && sensor.mode == Device.Mode.PAIRING, () -> Screen.shown(screen));
    }

    /**
     * The keypad's factory reset, as the reset chooser's keypad entry opens its settings with no lock named: the phone's
     * one lock is picked and the keypad, paired with it, is found and paired with; the app has no maintenance PIN stored
     * for it, so the PIN is asked and checked on the keypad; then the settings' Factory reset row and the reset page's
     * button, confirmed: the keypad forgets its PIN and pairing and waits in pairing mode, the page says it is done, and
     * the lock no longer holds the keypad's authorization.
     */
    @Test
    public void theKeypadsFactoryResetFromTheChooserLeavesItUnpaired() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        grantScanPermissions();
        SmartLock lock = PairedSmartLock.lock();
        Authorization stored = PairedSmartLock.pairAndStore(lock);
        stored.setPinValue(Integer.parseInt(lock.securityPin)); // as the lock's set-up stores its PIN
        AuthorizationStore.save(stored);
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad/pairing/54:D2:72:44:55:8A");
        DeviceAuthorization keypadsAuthorization = lock.pairKeypad(keypad);
        keypad.maintenancePin = 123456;
        ResetDeviceActivity chooser = Screen.open(ResetDeviceActivity.class, ResetDeviceActivity.createIntent(App.getInstance(), 0, 0, 0,
                ResetDeviceActivity.Origin.HELP, true, null));
        waitFor(() -> chooser.findViewById(R.id.manageKeypadContainer) != null, () -> Screen.shown(chooser));
        chooser.findViewById(R.id.manageKeypadContainer).performClick();
        ManageKeypadActivity screen = Screen.open(ManageKeypadActivity.class, shadowOf(chooser).getNextStartedActivity());

        waitFor(() -> screen.findViewById(R.id.pinInput) != null, () -> Screen.shown(screen));
        ((EditText) screen.findViewById(R.id.pinInput)).setText("123456");
        screen.findViewById(R.id.confirmButton).findViewById(R.id.progressButtonButton).performClick();
        waitFor(() -> screen.findViewById(R.id.nukiKeypadFactoryReset) != null, () -> Screen.shown(screen));
        screen.findViewById(R.id.nukiKeypadFactoryReset).performClick();
        String reset = screen.getString(R.string.factory_reset);
        waitFor(() -> Screen.shown(screen).contains("button: " + reset), () -> Screen.shown(screen));
        Screen.button(screen, reset).performClick();
        confirmDialog(screen.getString(R.string.confirm_reset_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> Screen.shown(screen).contains("text: " + screen.getString(R.string.reset_done_message)), () -> Screen.shown(screen));
        assertEquals(0, keypad.pairedNukiId);
        assertEquals(0, keypad.maintenancePin);
        assertEquals(Device.Mode.PAIRING, keypad.mode);
        // the lock no longer lists the keypad's authorization
        waitFor(() -> !lock.authorizations.contains(keypadsAuthorization), () -> lock.authorizations);
    }

    /**
     * The fob's factory reset, as its settings offer it: the fob paired on the fob screen (as "Add device" opens it),
     * its page's Settings, their Factory reset row and the reset page's button, confirmed: the fob forgets its pairing
     * and waits in pairing mode, and the page says it is done.
     */
    @Test
    public void theFobsFactoryResetLeavesItUnpaired() {
        grantScanPermissions();
        Fob fob = (Fob) DevicesInRange.bringIntoRange("fob/pairing/54:D2:72:44:66:98");
        ManageFobActivity screen = Screen.open(ManageFobActivity.class, ManageFobActivity.createSetupIntent(App.getInstance(), FobViewModel.UtmContent.MANAGE_DEVICES));
        waitFor(() -> screen.findViewById(R.id.keypad_settings) != null && !fob.authorizations.isEmpty(), () -> Screen.shown(screen));

        screen.findViewById(R.id.keypad_settings).performClick();
        waitFor(() -> screen.findViewById(R.id.fob_settings_factory_reset) != null, () -> Screen.shown(screen));
        screen.findViewById(R.id.fob_settings_factory_reset).performClick();
        String reset = screen.getString(R.string.factory_reset);
        waitFor(() -> Screen.shown(screen).contains("button: " + reset), () -> Screen.shown(screen));
        Screen.button(screen, reset).performClick();
        confirmDialog(screen.getString(R.string.fob_factory_reset_confirm_message)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the fob answers the reset before it has forgotten its pairing
        waitFor(() -> Screen.shown(screen).contains("button: " + screen.getString(R.string.fob_factory_reset_done_button))
                && fob.mode == Device.Mode.PAIRING, () -> Screen.shown(screen));
        assertTrue(fob.authorizations.isEmpty());
    }

    /**
     * The bridge's factory reset, as the reset screen's bridge entry opens it: the bridge's set-up starts by finding the
     * bridge in pairing mode and pairing it; then the reset page's button, confirmed, resets the bridge, which forgets
     * its pairing and Wi-Fi, and the page says it is done.
     */
    @Test
    public void theBridgesFactoryResetClearsItsPairingAndNetwork() {
        // the finding page's indicators animate forever: their frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        grantScanPermissions();
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CE");
        bridge.joined = WifiNetworks.IN_RANGE.get(0);
        BridgeSetupActivity screen = Screen.open(BridgeSetupActivity.class, BridgeSetupActivity.Companion.newFactoryResetIntent(App.getInstance()));
        String reset = screen.getString(R.string.factory_reset);
        waitFor(() -> Screen.shown(screen).contains("button: " + reset), () -> Screen.shown(screen));
        assertFalse(bridge.authorizations.isEmpty());

        Screen.button(screen, reset).performClick();
        confirmDialog(screen.getString(R.string.bridge_factory_reset_confirm_text)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the bridge answers the reset before it has forgotten everything
        waitFor(() -> Screen.shown(screen).contains("button: " + screen.getString(R.string.bridge_factory_reset_done_button))
                && bridge.mode == Device.Mode.PAIRING, () -> Screen.shown(screen));
        assertTrue(bridge.authorizations.isEmpty());
        assertNull(bridge.joined);
    }

    /**
     * The door's factory reset, as its admin settings start it (the reset host shows the door's pages): the scan waits
     * until the door is put into maintenance mode; found, the reset page's button, confirmed, resets the door (its users
     * are gone, it is in pairing mode) and the phone forgets it.
     */
    @Test
    public void theDoorsFactoryResetClearsItAndRemovesItFromThePhone() {
        // the scanning page's indicators animate forever: their frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        for (Authorization stored : AuthorizationStore.getAll(false)) AuthorizationStore.delete(stored);
        Door door = (Door) DevicesInRange.bringIntoRange("door/pairing/54:D2:72:11:22:35");
        DoorService doors = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getDoorService();
        AuthorizationStore.store(PairedSmartLock.await(doors.pair(new PairingRequest(door.nukiId, door.address, -60, door.name, false))), true);
        grantScanPermissions();
        ResetDeviceActivity host = Screen.open(ResetDeviceActivity.class, ResetDeviceActivity.createIntent(App.getInstance(), door.nukiId,
                AuthorizationStore.getById(door.nukiId).getDeviceType(), 1234, ResetDeviceActivity.Origin.ADMIN, true, null));
        waitFor(() -> Screen.shown(host).contains("text: " + host.getString(R.string.scan_maintenance_scanning_title)), () -> Screen.shown(host));
        assertFalse(door.authorizations.isEmpty());

        door.maintenance = true;
        String reset = host.getString(R.string.factory_reset);
        waitFor(() -> Screen.shown(host).contains("button: " + reset), () -> Screen.shown(host));
        Screen.button(host, reset).performClick();
        confirmDialog(host.getString(R.string.factory_reset_door_description)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> AuthorizationStore.getById(door.nukiId) == null
                && Screen.shown(host).contains("button: " + host.getString(R.string.doorsensor_start_pairing)), () -> Screen.shown(host));
        assertTrue(door.authorizations.isEmpty());
        assertEquals(Device.Mode.PAIRING, door.mode);
    }

    /**
     * Matter, as the smart lock's admin settings open it (their smart home page's Matter row, with the admin PIN): the
     * phone's record of the lock has no Matter set up, so the flow starts on its activation page; Start goes on to the
     * page that asks for the lock's Matter code to be scanned in a Matter controller's app (no controller runs here).
     */
    @Test
    public void matterStartsOnItsActivationAndGoesOnToTheCodeScan() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        MatterConfigurationActivity matter = Screen.open(MatterConfigurationActivity.class, MatterConfigurationActivity.FACTORY.createIntentWithPin(
                App.getInstance(), lock.nukiId, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT, MatterConfigurationActivityViewModel.FlowOrigin.DEFAULT));
        String start = matter.getString(R.string.start);
        waitFor(() -> Screen.shown(matter).contains("button: " + start), () -> Screen.shown(matter));

        Screen.button(matter, start).performClick();
        String scan = matter.getString(R.string.matter_configuration_scan_code_button);
        waitFor(() -> Screen.shown(matter).contains("button: " + scan)
                && Screen.shown(matter).contains("text: " + matter.getString(R.string.matter_configuration_scan_code_description)), () -> Screen.shown(matter));
    }

    /** The scan permissions the user grants when a device is added. */
    private static void grantScanPermissions() {
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** The alert dialog that shows this message, once it shows (a progress dialog may show before or after it). */
    private static AlertDialog confirmDialog(String message) {
        Supplier<AlertDialog> find = () -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && dialog.isShowing()
                        && Screen.shown(dialog.getWindow().getDecorView()).contains("text: " + message))
                .map(dialog -> (AlertDialog) dialog).findFirst().orElse(null);
        waitFor(() -> find.get() != null);
        return find.get();
    }

    /**
     * The door's deactivation, from its screen's entry with the PIN admin settings asked for: the intro's Start leads to
     * the deactivation page, whose button asks for the confirmation; confirmed, the door deactivates and the page says
     * so; its button then ends the screen.
     */
    @Test
    public void theDoorsDeactivationLeavesTheDoorDeactivated() {
        // the lock view's animation runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        io.obdavia.hosts.devices.Door door = DeviceAdministrationTest.pairDoor();
        io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity screen = Screen.open(io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity.class,
                io.obdavia.ui.fragment.door.deactivation.DoorDeactivationActivity.createIntent(App.getInstance(), door.nukiId, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
        waitFor(() -> screen.findViewById(R.id.action_button) != null, () -> Screen.shown(screen));
        screen.findViewById(R.id.action_button).performClick();
        waitFor(() -> screen.findViewById(R.id.lock_view) != null, () -> Screen.shown(screen));

        screen.findViewById(R.id.action_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String deactivated = screen.getString(R.string.deactivated_button);
        waitFor(() -> Screen.shown(screen).contains("button: " + deactivated), () -> Screen.shown(screen));
        assertFalse(door.activated);

        screen.findViewById(R.id.action_button).performClick();
        waitFor(screen::isFinishing);
    }

    /**
     * The battery wizard, as the battery view's link starts it for a lock in use on four earlier days: alkaline picked
     * on its type page (shown once the lock's daily statistics and internal log are read) and Next lead to the check
     * page, whose battery type row finds the lock's type the same; the report summary's Continue ends on the done page,
     * and the report saved for a service ticket holds the type picked and the lock's daily lock actions.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void theBatteryWizardReadsTheLocksStatisticsAndEndsOnItsReport() throws Exception {
        SmartLock lock = PairedSmartLock.lock();
        BatteryWizardActivity wizard = batteryWizardCheckPage(lock, R.id.alkaliButton);
        waitFor(() -> wizard.findViewById(R.id.checkButton).isEnabled(), () -> Screen.shown(wizard));
        assertTrue(Screen.shown(wizard).toString(), Screen.shown(wizard).contains("text: " + wizard.getString(R.string.battery_type_ok_description)));
        wizard.findViewById(R.id.checkButton).performClick();
        waitFor(() -> wizard.findViewById(R.id.continueButton) != null, () -> Screen.shown(wizard));
        wizard.findViewById(R.id.continueButton).performClick();
        waitFor(() -> Screen.shown(wizard).contains("text: " + wizard.getString(R.string.battery_wizard_report_ready_title)), () -> Screen.shown(wizard));

        String report = new String(java.nio.file.Files.readAllBytes(new java.io.File(App.getInstance().getFilesDir(),
                "battery-wizard-" + Integer.toHexString(lock.nukiId).toUpperCase() + ".json").toPath()));
        assertTrue(report, report.contains("\"battery_type_user_selected\":\"ALKALI\"") && report.contains("\"avg_lock_actions\":1.0"));
    }

    /**
     * The battery wizard for a lock set to alkaline batteries, lithium picked on the type page: the check page shows the
     * mismatch, its row opens the type dialog, lithium chosen there is written to the lock's advanced config, and the page
     * then shows the types match with Check enabled.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void aBatteryTypeNotTheLocksIsSetOnTheLockFromTheWizardsCheckPage() throws Exception {
        SmartLock lock = PairedSmartLock.lock();
        BatteryWizardActivity wizard = batteryWizardCheckPage(lock, R.id.lithiumButton);
        waitFor(() -> Screen.shown(wizard).contains("text: " + wizard.getString(R.string.battery_type_mismatch_title)), () -> Screen.shown(wizard));
        assertFalse(wizard.findViewById(R.id.checkButton).isEnabled());

        wizard.findViewById(R.id.batteryType).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        waitFor(() -> lock.advancedConfig[14] == 2 && wizard.findViewById(R.id.checkButton).isEnabled(), () -> Screen.shown(wizard));
        assertTrue(Screen.shown(wizard).toString(), Screen.shown(wizard).contains("text: " + wizard.getString(R.string.battery_type_ok_description)));
    }

    /** The lock, used on four earlier days, paired; its battery view's wizard link; the type button given; Next: the check page. */
    private static BatteryWizardActivity batteryWizardCheckPage(SmartLock lock, int typeButton) throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        for (int day = 4; day >= 1; day--) lock.statistics.ranDaysAgo(lock, 1, day);
        PairedSmartLock.pairAndStore(lock);
        new DeviceAdministrationTest().openAdminSettings(R.string.features_battery);
        // the battery view's loading indicator runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        BatteryFragment battery = DeviceAdministrationTest.batteryView(shadowOf(App.getInstance()).getNextStartedActivity());
        battery.wizardLink.performClick();
        BatteryWizardActivity wizard = Screen.open(BatteryWizardActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        waitFor(() -> wizard.findViewById(R.id.content).getVisibility() == View.VISIBLE, () -> Screen.shown(wizard));

        wizard.findViewById(typeButton).performClick();
        wizard.findViewById(R.id.nextButton).performClick();
        waitFor(() -> wizard.findViewById(R.id.checkButton) != null && wizard.findViewById(R.id.batteryType).getVisibility() == View.VISIBLE, () -> Screen.shown(wizard));
        return wizard;
    }

    /**
     * The battery wizard as help's prompt starts it (no lock named), on a phone that holds no PIN for the lock: the lock
     * picked from its list refuses the statistics' request, the PIN is asked for, and with the right one the type page
     * shows once the statistics are read.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void theBatteryWizardAsksForThePinTheLockRefused() {
        SmartLock lock = PairedSmartLock.lock();
        for (int day = 4; day >= 1; day--) lock.statistics.ranDaysAgo(lock, 1, day);
        Authorization paired = PairedSmartLock.pairAndStore(lock);
        BatteryWizardActivity wizard = Screen.open(BatteryWizardActivity.class,
                new android.content.Intent(App.getInstance(), BatteryWizardActivity.class).putExtra("auth_nuki_id", 0));
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> { wizard.getWindow().getDecorView().findViewsWithText(found, paired.getDisplayName(), View.FIND_VIEWS_WITH_TEXT); return !found.isEmpty(); });
        ((View) found.get(0).getParent()).performClick();

        enterPin(nextPinDialog(null), "1234");
        waitFor(() -> wizard.findViewById(R.id.nextButton) != null && wizard.findViewById(R.id.content).getVisibility() == View.VISIBLE, () -> Screen.shown(wizard));
    }

    /**
     * The battery wizard for a lock in use on only two earlier days, started as the battery view's link starts it: the
     * lock's daily statistics are too few for a report (four days), and the wizard shows its no-data page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void theBatteryWizardShowsItsNoDataPageForALockWithFewerThanFourDays() {
        SmartLock lock = PairedSmartLock.lock();
        for (int day = 2; day >= 1; day--) lock.statistics.ranDaysAgo(lock, 1, day);
        PairedSmartLock.pairAndStore(lock);
        BatteryWizardActivity wizard = Screen.open(BatteryWizardActivity.class,
                new android.content.Intent(App.getInstance(), BatteryWizardActivity.class).putExtra("auth_nuki_id", lock.nukiId));
        enterPin(nextPinDialog(null), "1234");
        waitFor(() -> Screen.shown(wizard).contains("text: " + wizard.getString(R.string.battery_wizard_generate_report_no_data_title)), () -> Screen.shown(wizard));
    }

    /**
     * The calibration's test, as its done page offers it: Test opens the test sheet over the page (in its own window),
     * whose Test unlocking sends the unlock to the lock just calibrated (locked), which unlocks.
     */
    @Test
    public void theCalibrationsTestSheetUnlocksTheCalibratedLock() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.lockState = SmartLock.UNCALIBRATED;
        CalibrationActivity screen = Screen.open(CalibrationActivity.class, CalibrationActivity.Companion.createIntent(App.getInstance(), lock.nukiId, null, false));
        String confirm = screen.getString(R.string.confirm_button);
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), confirm) != null);
        AddDeviceFlowTest.tapCompose(screen, confirm);
        AddDeviceFlowTest.tapCompose(screen, confirm);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(pinDialog.getWindow().getDecorView()).setText("1234");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String test = screen.getString(R.string.test_button);
        waitFor(() -> AddDeviceFlowTest.find(screen.getWindow().getDecorView(), test) != null, () -> Screen.shown(screen));
        assertEquals(SmartLock.LOCKED, lock.lockState);

        AddDeviceFlowTest.tapCompose(screen, test);
        String unlock = screen.getString(R.string.test_unlocking);
        waitFor(() -> windows().stream().anyMatch(root -> AddDeviceFlowTest.find(root, unlock) != null));
        View sheet = windows().stream().filter(root -> AddDeviceFlowTest.find(root, unlock) != null).findFirst().get();
        assertTrue(Screen.shown(sheet).contains("text: " + screen.getString(R.string.test_calibration_prompt)));
        AddDeviceFlowTest.find(sheet, unlock).getConfig().get(androidx.compose.ui.semantics.SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        waitFor(() -> lock.lockState == SmartLock.UNLOCKED);
    }

    /** The views of every window shown (a bottom sheet has its own). */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            java.lang.reflect.Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * MQTT set up from its first page for a lock on Wi-Fi with MQTT off, as the admin settings start it: Continue, the
     * host, user and password entered in their rows' dialogs, Save: the lock keeps the config and the flow leaves the
     * page (for its success page, or the status page when it took the save for a reconfiguration).
     */
    @Test
    public void theMqttConfigEnteredOnItsPageIsWrittenToTheLock() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        // the stand-in lock outlives the test: on Wi-Fi with MQTT off for it, off Wi-Fi again after it
        lock.settings.mqttEnabled = false;
        lock.settings.wifiJoined = WifiNetworks.IN_RANGE.get(0);
        try {
            PairedSmartLock.pairAndStore(lock);
            MQTTSetupActivity screen = Screen.open(MQTTSetupActivity.class,
                    MQTTSetupActivity.createIntent(App.getInstance(), lock.nukiId, 1234, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
            waitFor(() -> screen.findViewById(R.id.continueButton) != null && screen.findViewById(R.id.continueButton).isEnabled(), () -> Screen.shown(screen));
            screen.findViewById(R.id.continueButton).performClick();
            waitFor(() -> screen.findViewById(R.id.mqttHostname) != null, () -> Screen.shown(screen));
            for (Object[] row : new Object[][] {{R.id.mqttHostname, "broker.local"}, {R.id.mqttUsername, "lock"}, {R.id.mqttPassword, "secret"}}) {
                screen.findViewById((Integer) row[0]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                firstEditText(dialog.getWindow().getDecorView()).setText((String) row[1]);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ProgressButton save = screen.findViewById(R.id.mqttSave);
            waitFor(() -> save.button.isEnabled(), () -> Screen.shown(screen));
            save.button.performClick();
            NavController steps = ((NavHostFragment) screen.getSupportFragmentManager().findFragmentById(R.id.navHostFragment)).getNavController();
            waitFor(() -> lock.settings.mqttEnabled && "broker.local".equals(lock.settings.mqttHost)
                    && steps.getCurrentDestination().getId() != R.id.mqttConfigureFragment, () -> steps.getCurrentDestination());
            assertEquals("lock", lock.settings.mqttUser);
            assertEquals("secret", lock.settings.mqttPassword);
        } finally {
            lock.settings.wifiJoined = null;
            lock.settings.mqttEnabled = false;
        }
    }

    /**
     * Matter's remote access for a lock without it (a regional lock of variant 1 whose remote access is behind its
     * paywall: the one lock the promotion link looks for), from the launcher: the promotion link opens the remote-access
     * overview (Redeem code, Purchase); Purchase opens the purchase page, which loads the shop's page for this lock (its
     * id in hexadecimal, the language, the kind of lock, where the flow came from). Nothing is paid: the lock's Matter
     * remote access stays off. Paid, the shop's page hands back an activation code, which the app redeems over the
     * server's socket only: the activation fails (attestation rule) on its error page.
     */
    @Test
    public void matterRemoteAccessOpensItsPurchasePageFromThePromotionLink() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        Authorization lockAuthorization = PairedSmartLock.pairAndStore(lock);
        lockAuthorization.setDeviceType(5);
        lockAuthorization.setProductVariant(1);
        lockAuthorization.setRemoteAccessPaywallActive(true);
        AuthorizationStore.store(lockAuthorization, false);
        Screen.open(MainActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("nuki://nuki-handler/promote-remote-access")).setClass(App.getInstance(), MainActivity.class));
        Idle.until(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        MatterConfigurationActivity matter = Screen.open(MatterConfigurationActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        String purchase = matter.getString(R.string.button_purchase);
        waitFor(() -> Screen.shown(matter).contains("button: " + purchase)
                && Screen.shown(matter).contains("button: " + matter.getString(R.string.redeem_code_label)), () -> Screen.shown(matter));

        Screen.button(matter, purchase).performClick();
        WebView[] page = new WebView[1];
        waitFor(() -> (page[0] = matter.findViewById(R.id.webview)) != null && shadowOf(page[0]).getLastLoadedUrl() != null);
        assertEquals(AccountServer.BASE_URL + "/shop_base_url/?nukiId=" + Integer.toHexString(lock.nukiId) + "&language="
                + Locale.getDefault().toLanguageTag() + "&deviceType=SL&origin=deeplink", shadowOf(page[0]).getLastLoadedUrl());
        assertEquals(0, lock.settings.matterRemoteAccess);

        // paid: the shop's page ends on its close anchor with the activation code; the code is redeemed over the server's
        // socket alone, which the attestation rule keeps closed, so the activation fails and the lock is left as it was
        shadowOf(page[0]).getWebViewClient().onPageFinished(page[0], AccountServer.BASE_URL + "/shop_base_url/done?activation_code=RA-M1#close");
        waitFor(() -> Screen.shown(matter).contains("text: " + matter.getString(R.string.remote_access_error))
                && Screen.shown(matter).contains("button: " + matter.getString(R.string.try_again)), () -> Screen.shown(matter));
        assertEquals(0, lock.settings.matterRemoteAccess);
    }

    /**
     * The settings' Fobs row of a lock holding a fob: the lock's fob list (its PIN asked first), whose add button opens
     * the fob actions page; the action picked there for three presses is written to the lock and shown on the page.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void aFobPressActionPickedFromTheSettingsFobsRowIsWrittenToTheLock() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.SmartLock device = PairedSmartLock.lock();
        device.hasFob = true;
        PairedSmartLock.pairAndStore(device);
        DeviceSettingsActivity settings = new DeviceAdministrationTest().openSettings();

        settings.findViewById(R.id.sv_fobs).performClick();
        Idle.idle(500);
        Intent started = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(FobDeviceAuthorizationsActivity.class.getName(), started.getComponent().getClassName());
        FobDeviceAuthorizationsActivity fobs = Screen.open(FobDeviceAuthorizationsActivity.class, started);
        Idle.idle(1000);
        AlertDialog pinDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DeviceAdministrationTest.pinField(pinDialog.getWindow().getDecorView()).setText(device.securityPin);
        pinDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.idle(1000);
        fobs.findViewById(R.id.addButton).performClick();
        Idle.idle(500);
        Intent actions = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(FobActionsActivity.class.getName(), actions.getComponent().getClassName());
        FobActionsActivity page = Screen.open(FobActionsActivity.class, actions);
        String row = App.getInstance().getString(R.string.funktion_fob_press_action_3_title);
        String lockAction = App.getInstance().getString(R.string.action_lock);
        waitFor(() -> Screen.shown(page).contains("text: " + row), () -> Screen.shown(page));

        // the rows show before the page has read the lock's authorization; a tap before that opens no picker
        waitFor(() -> {
            Screen.tap(page, row);
            Idle.idle(300);
            return ShadowDialog.getShownDialogs().stream()
                    .anyMatch(dialog -> dialog.isShowing() && Screen.shown(dialog.getWindow().getDecorView()).contains("text: " + lockAction));
        }, () -> Screen.shown(page));
        Screen.tap(DeviceAdministrationTest.shownDialog(lockAction).getWindow().getDecorView(), lockAction);
        waitFor(() -> device.fobActions[2] == 2, () -> Screen.shown(page));
        waitFor(() -> Screen.shown(page).contains("text: " + lockAction), () -> Screen.shown(page));
    }

    /**
     * Matter for a lock with it set up (its certificate installed, Matter on, paired with one controller), from the
     * launcher (settings, admin settings with the PIN, smart home, Matter): the config the lock gives on the way tells
     * its Matter status, paired, so the flow opens on its status page: the Matter connection (its one pairing: no
     * "not paired"), Add another system; the lock, a regional lock of the EU variant, is offered Go remote access, and
     * the page's remote-access link (Activate now) opens the remote-access overview (Purchase, Redeem code).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void matterOpensOnItsStatusPageForASetUpLock() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        lock.installed = new byte[] {1};
        lock.settings.matterEnabled = true;
        lock.settings.matterPairings.add(new io.obdavia.hosts.devices.SmartLockSettings.MatterPairing());
        try {
            Authorization lockAuthorization = PairedSmartLock.pairAndStore(lock);
            lockAuthorization.setDeviceType(5);
            AuthorizationStore.store(lockAuthorization, false);
            Activity admin = new DeviceAdministrationTest().openAdminSettings(R.string.features_smart_home);
            Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + admin.getString(R.string.matter_title)));
            Screen.tap(admin, admin.getString(R.string.matter_title));
            MatterConfigurationActivity matter = Screen.open(MatterConfigurationActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
            String activate = matter.getString(R.string.matter_status_activate_now);
            String offer = "text: " + matter.getString(R.string.go_remote_access_upselling_title);
            waitFor(() -> Screen.shown(matter).contains("button: " + activate)
                    && Screen.shown(matter).contains("text: " + matter.getString(R.string.matter_connection_title))
                    && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && Screen.shown(d.getWindow().getDecorView()).contains(offer)),
                    () -> Screen.shown(matter));
            assertTrue(Screen.shown(matter).toString(), Screen.shown(matter).contains("button: " + matter.getString(R.string.matter_status_add_system)));
            waitFor(() -> !Screen.shown(matter).contains("text: " + matter.getString(R.string.matter_status_not_paired)), () -> Screen.shown(matter));

            Screen.button(matter, activate).performClick();
            waitFor(() -> Screen.shown(matter).contains("button: " + matter.getString(R.string.button_purchase))
                    && Screen.shown(matter).contains("button: " + matter.getString(R.string.redeem_code_label)), () -> Screen.shown(matter));
        } finally {
            lock.installed = null;
            lock.settings.matterEnabled = false;
            lock.settings.matterPairings.clear();
        }
    }

    /**
     * The same lock's Matter status page: Matter delete connection, confirmed, turns the lock's Matter off, drops its
     * pairings and closes the flow.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void matterStatusPageDeletesTheConnection() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        SmartLock lock = PairedSmartLock.lock();
        lock.installed = new byte[] {1};
        lock.settings.matterEnabled = true;
        lock.settings.matterPairings.add(new io.obdavia.hosts.devices.SmartLockSettings.MatterPairing());
        try {
            Authorization lockAuthorization = PairedSmartLock.pairAndStore(lock);
            lockAuthorization.setDeviceType(5);
            AuthorizationStore.store(lockAuthorization, false);
            Activity admin = new DeviceAdministrationTest().openAdminSettings(R.string.features_smart_home);
            Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + admin.getString(R.string.matter_title)));
            Screen.tap(admin, admin.getString(R.string.matter_title));
            MatterConfigurationActivity matter = Screen.open(MatterConfigurationActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
            String delete = matter.getString(R.string.matter_delete_connection_title);
            waitFor(() -> Screen.shown(matter).contains("button: " + delete), () -> Screen.shown(matter));
            Screen.button(matter, delete).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> matter.isFinishing() && !lock.settings.matterEnabled && lock.settings.matterPairings.isEmpty());
        } finally {
            lock.installed = null;
            lock.settings.matterEnabled = false;
            lock.settings.matterPairings.clear();
        }
    }
}
