package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import io.obdavia.hosts.devices.Bridge;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.DoorSensor;
import io.obdavia.hosts.devices.Fob;
import io.obdavia.hosts.devices.Keypad;
import io.obdavia.hosts.devices.Opener;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.devices.SmartLockSettings;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.add_device.AddDeviceActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.ui.view.WhatsNewIconView;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.ContinuationInterceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Adding a device from the launcher's "Add a device": the family's card on the add-device screen, then the family's
 * own setup pages, pressed as a user presses them, with the device stand-in's device in range.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFlowTest {

    /**
     * Compose runs its effects through one dispatcher per process (AndroidUiDispatcher.Main). When an earlier test ended
     * with a frame of it scheduled, Robolectric's reset dropped that frame and the dispatcher still counts it as
     * scheduled, so it never schedules another: its flags are cleared and its queued work run, as the dropped frame would.
     */
    @Before
    public void releaseComposeDispatcher() throws Exception {
        Object dispatcher = AndroidUiDispatcher.Companion.getMain().get(ContinuationInterceptor.Key);
        for (String flag : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
            Field field = AndroidUiDispatcher.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(dispatcher, false);
        }
        Method trampoline = AndroidUiDispatcher.class.getDeclaredMethod("performTrampolineDispatch");
        trampoline.setAccessible(true);
        trampoline.invoke(dispatcher);
    }

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aSmartLockInPairingModeIsPairedByTheWelcomeFlowAndListed() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        SmartLock lock = PairedSmartLock.lock();

        Activity main = Screen.open(MainActivity.class, null);
        Screen.button(main, "Add a device").performClick();
        Activity add = next(main);
        tapCompose(add, "Smart Lock");
        Activity welcome = next(add);

        // the welcome page, data and privacy, the app's name; the permissions are granted, so the pairing page follows
        press(welcome, R.id.startSetupButton);
        press(welcome, R.id.continueButton);
        ((TextView) welcome.findViewById(R.id.inputEditText)).setText("Anna");
        press(welcome, R.id.confirmButton);
        Idle.until(() -> frames() && welcome.findViewById(R.id.continueButton).isShown());
        assertTrue(Screen.shown(welcome).toString(), Screen.shown(welcome).contains("text: Pairing successful 2B3C4D"));
        press(welcome, R.id.continueButton);

        // the paired lock reports itself initialized: the auto unlock intro ends the flow, back to the launcher
        tapCompose(welcome, "Close");
        Activity list = next(welcome);
        List<String> shown = Screen.shown(list);
        assertTrue(shown.toString(), shown.contains("text: Smart Lock"));
        assertEquals(lock.address, AuthorizationStore.getById(lock.nukiId).getMacAddress());
    }

    /**
     * A lock not set up yet: the welcome flow goes on from its pairing to the firmware check (the server's check fails,
     * Cancel goes on), then to the mounting pages (the device choice, a Smart Lock Go's steps, Done) and the lock's name.
     */
    @Test
    public void aLockNotSetUpGoesOnFromThePairingThroughTheFirmwareCheckAndMountingPagesToItsName() {
        PairedSmartLock.lock().initialized = false;
        Activity welcome = pairAndMount();

        // the mounting pages end; the lock, a keyturner (type 0: shouldShowBackup offers the restore to the regional
        // models), goes on to its name
        Idle.until(() -> frames() && welcome.findViewById(R.id.inputSmartLockName) != null && welcome.findViewById(R.id.inputSmartLockName).isShown());
        assertTrue(shadowOf(welcome).peekNextStartedActivity() == null);
    }

    /**
     * A regional smart lock not set up yet (it advertises its type, 5, and pairs over the shared pairing service): after
     * the same pages the welcome flow offers the restore (shouldShowBackup → OPEN_BACKUP): the transfer pages open for
     * the lock on their decision page. Next there (no backup stored) lists the phone's locks; the other lock chosen, its
     * backup is made over Bluetooth and the restore page for the new lock follows, which restores it onto the new lock
     * (fresh from the factory, it takes PIN 0, as the welcome flow sends it); then its name, its calibration, and the
     * flow's end on the launcher and the checklist.
     */
    @Test
    public void aRegionalLockNotSetUpIsOfferedTheRestoreAfterTheMountingPages() {
        PairedSmartLock.lock().inRange = false;
        SmartLock lock = (SmartLock) DevicesInRange.bringIntoRange("regionallock/pairing/54:D2:72:6A:7B:8C");
        lock.initialized = false;
        Activity welcome = pairAndMount();
        assertEquals(5, AuthorizationStore.getById(lock.nukiId).getDeviceType());

        Idle.until(() -> frames() && shadowOf(welcome).peekNextStartedActivityForResult() != null);
        Intent offer = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(io.obdavia.data_migration.ui.DataMigrationActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(lock.nukiId, offer.getIntExtra("nuki_id", 0));
        Activity transfer = Screen.open(io.obdavia.data_migration.ui.DataMigrationActivity.class, offer);
        String decision = "text: " + transfer.getString(LabelRes.decisionDescription);
        Idle.until(() -> frames() && Screen.shown(transfer).contains(decision));
        assertTrue(Screen.shown(transfer).toString(), Screen.shown(transfer).contains("text: " + transfer.getString(LabelRes.nextLabel)));
        // The phone's other lock, whose data goes over: a keyturner of the second hardware generation (the backup
        // takes only those; the app reads the generation from a lock's config, which this stored lock has had read
        // nowhere yet) with its security PIN stored.
        SmartLock old = PairedSmartLock.lock();
        old.inRange = true;
        Authorization front = PairedSmartLock.await(PairedSmartLock.pairing(old));
        front.setPinValue(Integer.parseInt(old.securityPin));
        front.setName("Front door");
        front.setHardwareRevision(HardwareGeneration.INSTANCE.second());
        AuthorizationStore.store(front, true);
        old.ledBrightness = 5;
        old.advancedConfig[16] = 7; // its unlatch duration

        tapCompose(transfer, transfer.getString(LabelRes.nextLabel));
        Idle.until(() -> frames() && Screen.shown(transfer).contains("text: Front door"));
        assertTrue(Screen.shown(transfer).toString(), Screen.shown(transfer).contains("text: " + transfer.getString(R.string.selectDeviceDescription)));
        tapCompose(transfer, "Front door");
        tapCompose(transfer, transfer.getString(R.string.skipLabel));
        // The lock's backup, read over Bluetooth with the PIN stored for it, is done and the restore page follows.
        String restore = "text: " + transfer.getString(R.string.restore_header);
        Idle.until(() -> frames() && Screen.shown(transfer).contains(restore));
        // The restore writes the backup onto the new lock, then says so; the new lock holds the old one's settings.
        String restored = "text: " + transfer.getString(R.string.success_secondary_label);
        Idle.until(() -> frames() && Screen.shown(transfer).contains(restored));
        assertEquals("Front door [1]", lock.name);
        assertEquals(5, lock.ledBrightness);
        assertEquals(7, lock.advancedConfig[16]);

        // Done, then a new name on the name page, whose Next ends the transfer; the welcome flow calibrates the lock
        // with the PIN it holds (0), and its auto unlock intro's Close ends the flow on the launcher and the checklist.
        tapCompose(transfer, transfer.getString(R.string.success_button_label));
        String next = transfer.getString(LabelRes.j8);
        Idle.until(() -> frames() && find(transfer.getWindow().getDecorView(), next) != null);
        DeviceAdministrationTest.type(transfer, null, "Back door");
        tapCompose(transfer, next);
        Idle.until(() -> frames() && transfer.isFinishing());
        shadowOf(welcome).receiveResult(offer, shadowOf(transfer).getResultCode(), null);
        // the calibrating page's animation runs forever: its frames come only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // the calibration starts once the restore's result has gone through the flow (its request is posted from a worker)
        Idle.until(() -> frames() && shadowOf(welcome).peekNextStartedActivityForResult().intent.getComponent().getClassName()
                .equals(io.obdavia.calibration.CalibrationActivity.class.getName()));
        Intent calibrate = shadowOf(welcome).peekNextStartedActivityForResult().intent;
        Activity calibration = next(welcome);
        String confirm = calibration.getString(R.string.confirm_button);
        Idle.until(() -> frames() && find(calibration.getWindow().getDecorView(), confirm) != null);
        tapCompose(calibration, confirm);
        tapCompose(calibration, confirm);
        String onward = calibration.getString(StringResources.nextButton);
        Idle.until(() -> frames() && find(calibration.getWindow().getDecorView(), onward) != null);
        tapCompose(calibration, onward);
        Idle.until(() -> frames() && calibration.isFinishing());
        shadowOf(welcome).receiveResult(calibrate, shadowOf(calibration).getResultCode(), null);
        tapCompose(welcome, "Close");
        assertTrue(welcome.isFinishing());
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(welcome).getNextStartedActivity()) != null; ) started.add(intent.getComponent().getShortClassName());
        assertTrue(started.toString(), started.contains(".main.MainActivity") && started.contains(".device_setup_checklist.ui.ChecklistActivity"));
        assertEquals("Back door", lock.name);
        assertTrue(lock.initialized);
        assertEquals(SmartLock.LOCKED, lock.lockState);
    }

    /**
     * From the launcher's Add a device, the welcome flow of the smart lock in pairing mode that is not set up: its
     * pairing, the firmware check (the server's check fails, Cancel goes on) and the mounting pages of a Smart Lock Go
     * (its image is the option; the first projection, Next to Done). The welcome flow's activity.
     */
    private Activity pairAndMount() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }

        Activity main = Screen.open(MainActivity.class, null);
        Screen.button(main, "Add a device").performClick();
        Activity add = next(main);
        tapCompose(add, "Smart Lock");
        Activity welcome = next(add);
        press(welcome, R.id.startSetupButton);
        press(welcome, R.id.continueButton);
        ((TextView) welcome.findViewById(R.id.inputEditText)).setText("Anna");
        press(welcome, R.id.confirmButton);
        Idle.until(() -> frames() && welcome.findViewById(R.id.continueButton).isShown());
        press(welcome, R.id.continueButton);

        Intent firmwareIntent = shadowOf(welcome).peekNextStartedActivityForResult().intent;
        Activity firmware = next(welcome);
        String cancel = app.getString(R.string.cancel);
        Idle.until(() -> frames() && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: " + cancel));
        Screen.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cancel);
        Idle.until(() -> frames() && firmware.isFinishing());
        shadowOf(welcome).receiveResult(firmwareIntent, shadowOf(firmware).getResultCode(), null);

        String devices = "text: " + app.getString(LabelRes.deviceSelectionTitle);
        Idle.until(() -> frames() && Screen.shown(welcome).contains(devices));
        tapCompose(welcome, app.getString(LabelRes.smartLockGo));
        tapCompose(welcome, app.getString(StringResources.chooseProjectionPrimaryOption));
        for (int page = 0; page < 4; page++) tapCompose(welcome, app.getString(StringResources.nextButtonText));
        tapCompose(welcome, app.getString(StringResources.doneButtonText));
        return welcome;
    }

    @Test
    public void anOpenerInPairingModeIsPairedByItsSetupPagesAndListed() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Device opener = DevicesInRange.bringIntoRange("opener/pairing/54:D2:72:5E:6F:70");
        // an opener set up for Ring to Open only (mode 2)
        ((Opener) opener).capabilities = 2;

        Activity main = Screen.open(MainActivity.class, null);
        Screen.button(main, "Add a device").performClick();
        Activity add = next(main);
        tapCompose(add, "Opener");
        Activity setup = next(add);

        // the setup's start, data and privacy, the user's own name; the permissions are granted, so the pairing follows
        press(setup, R.id.action_button);
        press(setup, R.id.nextButton);
        ((TextView) setup.findViewById(R.id.name_input)).setText("Anna");
        press(setup, R.id.enter_name_button);
        String finished = "text: " + app.getString(R.string.opener_pairing_finished);
        Idle.until(() -> frames() && Screen.shown(setup).contains(finished));
        Authorization paired = AuthorizationStore.getById(opener.nukiId);
        assertEquals(opener.address, paired.getMacAddress());
        // its mode, read back from its config, and both swipes on that mode's action (Ring to Open on)
        assertEquals(2, paired.getCapabilities());
        assertEquals(1, paired.getSwipeLeftMode());
        assertEquals(1, paired.getLockTimeout());

        // proceed, skip the demo: the opener reports itself initialized, so the setup ends on the launcher
        press(setup, R.id.action_button);
        press(setup, R.id.skip_demo_text);
        Activity list = next(setup);
        assertTrue(Screen.shown(list).toString(), Screen.shown(list).contains("text: " + paired.getName()));
    }

    @Test
    public void aSmartDoorInPairingModeIsPairedByItsSetupPagesAndListed() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Device door = DevicesInRange.bringIntoRange("door/pairing/54:D2:72:6E:7F:80");

        Activity main = Screen.open(MainActivity.class, null);
        Screen.button(main, "Add a device").performClick();
        Activity add = next(main);
        tapCompose(add, "Smart Door");
        Activity setup = next(add);

        // the setup's start, data and privacy; the pairing, then the door's firmware state and config are read
        press(setup, R.id.primaryButton);
        press(setup, R.id.privacyButton);
        String done = "text: " + app.getString(R.string.door_setup_pairing_done);
        Idle.until(() -> frames() && Screen.shown(setup).contains(done));
        Authorization paired = AuthorizationStore.getById(door.nukiId);
        assertEquals(door.address, paired.getMacAddress());

        // next: the door reports itself initialized, so the location page (Bluetooth on) and the demo, skipped, end the setup
        press(setup, R.id.primaryButton);
        press(setup, R.id.enableLocationButton);
        press(setup, R.id.skipDemoText);
        Activity list = next(setup);
        assertTrue(Screen.shown(list).toString(), Screen.shown(list).contains("text: " + paired.getName()));
    }

    @Test
    public void aKeypadInPairingModeIsPairedWithTheLockFromTheLaunchersMenu() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        // a fingerprint left on the lock by an earlier keypad 2, which the new keypad does not know
        lock.settings.fingerprints.add(new SmartLockSettings.Fingerprint(new byte[32], 1, "Ben's thumb"));
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad/pairing/54:D2:72:44:55:88");

        // the launcher lists the lock; its menu button opens the sidebar, whose "Add device" opens the add-device screen
        Activity add = addDeviceScreen();
        tapCompose(add, "Accessories");
        tapCompose(add, "Keypad");
        Activity setup = next(add);

        // the one paired lock is picked, the keypad found and paired; its factory PIN asks for a maintenance PIN
        Idle.until(() -> frames() && setup.findViewById(R.id.pinField) != null);
        assertTrue(Screen.shown(setup).contains("text: Set maintenance PIN"));
        ((TextView) setup.findViewById(R.id.pinField)).setText("123456");
        ((TextView) setup.findViewById(R.id.repeatPinField)).setText("123456");
        setup.findViewById(R.id.confirmButton).findViewById(R.id.progressButtonButton).performClick();

        // the PIN is set on the keypad, then the keypad-to-lock pairing page follows
        Idle.until(() -> frames() && setup.findViewById(R.id.badgeView) != null);
        assertEquals(123456, keypad.maintenancePin);

        // the lock's admin PIN is not stored with it: the page asks for it, then pairs the keypad with the lock
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(DevicesInRange.DEFAULT_PIN);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> frames() && setup.findViewById(R.id.keypad_pairing_finished_title) != null);
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: Keypad paired"));
        assertEquals(lock.nukiId, keypad.pairedNukiId);
        assertTrue(lock.authorizations.stream().anyMatch(entry -> "Keypad".equals(entry.name)));
        // the lock's stored authorization now has a keypad (the launcher's keypad entries read it)
        assertTrue(AuthorizationStore.getById(lock.nukiId).hasKeypad());
        // the lock's fingerprints, read and removed with the PIN given there, are in step with the keypad's (none)
        assertTrue(lock.settings.fingerprints.isEmpty());

        // done: the keypad leaves its maintenance mode and the setup ends
        Screen.button(setup, "Done").performClick();
        Idle.until(() -> frames() && setup.isFinishing());
        assertFalse(keypad.inMaintenance);
    }

    @Test
    public void withNoSmartLockInRangeThePairingPageSaysNoneWasFound() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        PairedSmartLock.lock().outOfRange();

        Activity main = Screen.open(MainActivity.class, null);
        Screen.button(main, "Add a device").performClick();
        Activity add = next(main);
        tapCompose(add, "Smart Lock");
        Activity welcome = next(add);
        press(welcome, R.id.startSetupButton);
        press(welcome, R.id.continueButton);
        press(welcome, R.id.confirmButton);

        // the scan ends without a lock (its timeout, 30 s), and the page offers to search again
        Idle.until(() -> frames() && welcome.findViewById(R.id.startButton).isShown());
        assertTrue(Screen.shown(welcome).contains("text: No smart lock found"));
        assertTrue(AuthorizationStore.getAll(false).isEmpty());
    }

    @Test
    public void aFobInPairingModeGetsTheLocksAuthorizationAndListsIt() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        Fob fob = (Fob) DevicesInRange.bringIntoRange("fob/pairing/54:D2:72:44:66:99");

        // "Add a device" from the launcher (the lock is listed, so through its sidebar): accessories, the fob
        Activity add = addDeviceScreen();
        tapCompose(add, "Accessories");
        tapCompose(add, "Fob");
        Activity setup = next(add);

        // the fob is found and paired; its page's pairing button leads, with one lock stored, to the fob's name
        Idle.until(() -> frames() && setup.findViewById(R.id.pairing) != null);
        setup.findViewById(R.id.pairing).performClick();
        Idle.until(() -> frames() && Screen.shown(setup).contains("text: Pair the fob with Smart Lock"));
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: Fob 446699"));
        setup.findViewById(R.id.fobDevicePairingButton).performClick();

        // the lock's admin PIN is not stored with it: the page asks for it, the lock authorizes the fob, the fob takes it
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(DevicesInRange.DEFAULT_PIN);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // then the fob's page lists its entries again, read from the fob: the lock's
        Idle.until(() -> frames() && Screen.shown(setup).contains("text: Smart Lock"));
        assertEquals(1, fob.entries.size());
        assertTrue(lock.authorizations.stream().anyMatch(entry -> "Fob 446699".equals(entry.name) && entry.authId == fob.entries.get(0).authId));
    }

    @Test
    public void aBridgeInPairingModeIsPairedJoinsTheHomeNetworkAndTakesThePairedLockFromAddDevice() {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CD");
        Activity setup = bridgesPage(bridge);

        // Add: the phone's one device, the lock, is added to the bridge; the lock's PIN is asked, the lock authorizes
        // the bridge, the bridge takes that authorization and lists it
        setup.findViewById(R.id.addButton).performClick();
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(DevicesInRange.DEFAULT_PIN);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MaintenanceJobTest.waitFor(() -> frames() && Screen.shown(setup).contains("button: Done"), () -> Screen.shown(setup));
        assertTrue(PairedSmartLock.lock().authorizations.stream().anyMatch(entry -> "Lock Bridge".equals(entry.name)));
        assertTrue(bridge.devices.stream().anyMatch(held -> held.nukiId == PairedSmartLock.lock().nukiId));
        // done: the bridge's page lists the lock
        Screen.button(setup, "Done").performClick();
        Idle.until(() -> frames() && setup.findViewById(R.id.addButton) != null);
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: " + PairedSmartLock.lock().name));
        // the lock now tells, in its states, that a bridge is paired with it: its Wi-Fi setup says so
        Activity wifi = Screen.open(io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity.class,
                MaintenanceJobTest.wifiSetup(PairedSmartLock.lock()));
        String bridgeInfo = "text: " + wifi.getString(R.string.bridge_info_description);
        MaintenanceJobTest.waitFor(() -> frames() && Screen.shown(wifi).contains(bridgeInfo), () -> Screen.shown(wifi));
    }

    /**
     * The bridge from the launcher's sidebar, "Add device", accessories: found in pairing mode, paired, joined to the
     * home network; the set-up screen on the bridge's page, which holds no device yet.
     */
    private static Activity bridgesPage(Bridge bridge) {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        // sidebar, "Add device", accessories, the bridge: its first page
        Activity add = addDeviceScreen();
        tapCompose(add, "Accessories");
        tapCompose(add, "Bridge");
        Activity setup = next(add);

        // its primary button: Bluetooth is on, so the bridge is searched, found and paired; it is on no network yet,
        // so the networks it sees are listed
        press(setup, R.id.buttonPrimary);
        Idle.until(() -> frames() && Screen.shown(setup).contains("text: Home"));
        assertEquals(Device.Mode.NORMAL, bridge.mode);

        // the home network picked and its password given: the bridge joins it and the bridge's page follows
        ArrayList<View> home = new ArrayList<>();
        setup.getWindow().getDecorView().findViewsWithText(home, "Home", View.FIND_VIEWS_WITH_TEXT);
        ((View) home.get(0).getParent()).performClick();
        Idle.until(() -> frames() && setup.findViewById(R.id.hm) != null);
        ((TextView) setup.findViewById(R.id.hm)).setText("front door 42");
        setup.findViewById(R.id.mk).performClick();
        // the app asks for the bridge's connection state once it has waited 5 s for the bridge to tell it
        MaintenanceJobTest.waitFor(() -> frames() && setup.findViewById(R.id.addButton) != null, () -> Screen.shown(setup));
        assertEquals("Home", bridge.joined.ssid);
        // the bridge's page: it holds no device yet
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: Bridge setup") && setup.findViewById(R.id.emptyState).isShown());

        return setup;
    }

    @Test
    public void withNoBridgeInRangeTheBridgeSetupSaysNoneWasFound() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Activity main = Screen.open(MainActivity.class, null);
        Screen.button(main, "Add a device").performClick();
        Activity add = next(main);
        tapCompose(add, "Accessories");
        tapCompose(add, "Bridge");
        Activity setup = next(add);

        // the scan ends without a bridge (its timeout, 40 s) on the none-found page, which offers to search again
        press(setup, R.id.buttonPrimary);
        long end = System.currentTimeMillis() + 60_000;
        while (!Screen.shown(setup).contains("text: No bridge found") && System.currentTimeMillis() < end) frames();
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: No bridge found") && Screen.shown(setup).contains("button: Try again"));
    }

    /** The bridge rebooted from its page's menu, the app left until the bridge has rebooted: the set-up still ends. */
    @Test
    public void aBridgeRebootedFromItsPageWhileTheAppIsLeftEndsTheSetUp() {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CD");
        Activity setup = bridgesPage(bridge);
        int reboots = bridge.reboots;
        shadowOf(setup).clickMenuItem(R.id.menuReboot);
        Screen.controller(setup).pause().stop();
        Idle.until(() -> bridge.reboots > reboots);
        Idle.idle(1000);
        Screen.controller(setup).start().resume();
        Idle.until(() -> frames() && setup.isFinishing());
    }

    @Test
    public void aBridgeTakesThePairedOpenerFromItsPage() {
        Opener opener = DeviceListActionsTest.pairOpener();
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CD");
        Activity setup = bridgesPage(bridge);

        // Add: the phone's one device, the opener, is added to the bridge; the opener's PIN is asked, the opener
        // authorizes the bridge, the bridge takes that authorization and lists it
        setup.findViewById(R.id.addButton).performClick();
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(DevicesInRange.DEFAULT_PIN);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String done = setup.getString(R.string.bridge_opener_pairing_done_button);
        MaintenanceJobTest.waitFor(() -> frames() && Screen.shown(setup).contains("button: " + done), () -> Screen.shown(setup));
        assertTrue(opener.authorizations.stream().anyMatch(entry -> "Home Bridge".equals(entry.name)));
        assertTrue(bridge.devices.stream().anyMatch(held -> held.nukiId == opener.nukiId));
        // done: the bridge's page lists the opener
        Screen.button(setup, done).performClick();
        Idle.until(() -> frames() && setup.findViewById(R.id.addButton) != null);
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: " + opener.name));
    }

    /**
     * The opener added from the bridge's page, then the app left and come back to: the page runs again (the opener's
     * PIN asked again) and its button leads back to the bridge's page, which still lists the opener, as the second run
     * read it from the bridge.
     */
    @Test
    public void aBridgeStillListsThePairedOpenerAfterItsPageRanAgain() {
        Opener opener = DeviceListActionsTest.pairOpener();
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CD");
        Activity setup = bridgesPage(bridge);
        setup.findViewById(R.id.addButton).performClick();
        enterDoorPin();
        String done = setup.getString(R.string.bridge_opener_pairing_done_button);
        MaintenanceJobTest.waitFor(() -> frames() && Screen.shown(setup).contains("button: " + done), () -> Screen.shown(setup));
        io.obdavia.bridge.BridgeViewModel bridgeState = new androidx.lifecycle.ViewModelProvider((androidx.activity.ComponentActivity) setup)
                .get(io.obdavia.bridge.BridgeViewModel.class);
        List<?> firstRun = bridgeState.authorization.getEntries();

        // left and come back to: the page runs again until the bridge's list is read anew
        Screen.controller(setup).pause();
        Screen.controller(setup).resume();
        long end = System.currentTimeMillis() + 60_000;
        while (bridgeState.authorization.getEntries() == firstRun && !firstRun.isEmpty() && System.currentTimeMillis() < end) {
            if (frames() && DeviceAdministrationTest.shownPinDialog() != null) enterDoorPin();
        }
        Screen.button(setup, done).performClick();
        Idle.until(() -> frames() && setup.findViewById(R.id.addButton) != null);
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains("text: " + opener.name));
    }

    /**
     * The door added from the bridge's page: the door authorizes the bridge, the bridge takes it, the door signs the
     * remote-access check and the server's socket answers its payment state: unpaid, the page tells the trial begun;
     * the user leaves for the shop, pays and comes back: the page runs again and tells remote access active; its button
     * leads back to the bridge's page, which lists the door.
     */
    @Test
    public void aBridgeTakesThePairedDoorFromItsPageAndItsPageTellsTheTrialThenRemoteAccessOncePaid() {
        io.obdavia.hosts.devices.Door door = DeviceAdministrationTest.pairDoor();
        AccountServer.get().acceptAttestations();
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CD");
        Activity setup = bridgesPage(bridge);

        // Add: the phone's one device, the door; the door refuses the PIN stored with it (none), so its PIN is asked
        setup.findViewById(R.id.addButton).performClick();
        enterDoorPin();
        String trial = "text: " + setup.getString(R.string.bridge_door_pairing_first_time_trial_subtitle);
        MaintenanceJobTest.waitFor(() -> frames() && Screen.shown(setup).contains(trial), () -> Screen.shown(setup));
        assertTrue(door.authorizations.stream().anyMatch(entry -> "Acme Hub".equals(entry.name)));
        assertTrue(bridge.devices.stream().anyMatch(held -> held.nukiId == door.nukiId));

        // paid in the shop while the app was left; back in it, the page checks again and tells remote access active
        Screen.controller(setup).pause();
        AccountServer.get().pay(door.nukiId);
        Screen.controller(setup).resume();
        String active = "text: " + setup.getString(R.string.not_now);
        long end = System.currentTimeMillis() + 60_000;
        while (!(Screen.shown(setup).contains(active) && !Screen.shown(setup).contains(trial)) && System.currentTimeMillis() < end) {
            if (frames() && DeviceAdministrationTest.shownPinDialog() != null) enterDoorPin();
        }
        assertTrue(Screen.shown(setup).toString(), Screen.shown(setup).contains(active) && !Screen.shown(setup).contains(trial));
        // its button: back on the bridge's page, which lists the door (as the page's second run read it from the bridge)
        Screen.button(setup, setup.getString(R.string.bridge_retry_action)).performClick();
        MaintenanceJobTest.waitFor(() -> frames() && Screen.shown(setup).contains("text: " + door.name), () -> Screen.shown(setup));
    }

    private static void enterDoorPin() {
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(DevicesInRange.DEFAULT_PIN);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aDoorSensorInPairingModeIsPairedAndTakesThePairedLocksEntryFromAddDevice() {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        DoorSensor sensor = (DoorSensor) DevicesInRange.bringIntoRange("doorsensor/pairing/54:D2:72:DD:EE:F1");

        // sidebar, "Add device", accessories, the door sensor: the one lock without a sensor is picked, Bluetooth is on
        Activity add = addDeviceScreen();
        tapCompose(add, "Accessories");
        tapCompose(add, "Door Sensor");
        Activity setup = next(add);
        Screen.button(setup, "Continue").performClick();

        // the search page finds the sensor in pairing mode, and the connecting page pairs it; the lock's admin PIN is
        // not stored with it, so the lock refuses to authorize the sensor and the page asks for the PIN
        MaintenanceJobTest.waitFor(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null, () -> Screen.shown(setup));
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(DevicesInRange.DEFAULT_PIN);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the sensor is paired again, the lock authorizes it, the sensor takes the lock's entry and the page says so
        MaintenanceJobTest.waitFor(() -> frames() && Screen.shown(setup).contains("text: Door sensor paired"), () -> Screen.shown(setup));
        assertEquals(lock.nukiId, sensor.lockNukiId);
        assertTrue(lock.authorizations.stream().anyMatch(entry -> entry.authId == sensor.lockAuthId && Arrays.equals(entry.key, sensor.lockKey)));
        assertEquals(Device.Mode.NORMAL, sensor.mode);
        Screen.button(setup, "Done").performClick();
        Idle.until(() -> frames() && setup.isFinishing());
    }

    /**
     * The smart lock's own door sensor, opened as its admin settings' door sensor entry opens it: the activation page,
     * then the calibration's three steps, each set on the lock; the last one ends the pages (back to the settings).
     */
    @Test
    public void theLocksDoorSensorIsCalibratedStepByStepFromItsAdminSettingsEntry() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        Activity sensor = Screen.open(io.obdavia.doorsensor.ManageDoorSensorActivity.class, io.obdavia.doorsensor.ManageDoorSensorActivity.createOriginIntent(
                ApplicationProvider.getApplicationContext(), lock.nukiId, Integer.parseInt(lock.securityPin), io.obdavia.doorsensor.ManageDoorSensorActivity.Origin.ADMINISTRATION, null));
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && Screen.shown(sensor).contains("text: Calibration") && Screen.shown(sensor).contains("button: Next"));
        Screen.button(sensor, "Next").performClick();
        for (int step = 2; step <= 3; step++) {
            int sent = step;
            Idle.until(() -> frames() && progressButton(sensor) != null);
            progressButton(sensor).performClick();
            Idle.until(() -> frames() && lock.settings.doorSensorCalibrationStep == sent);
        }
        Idle.until(() -> frames() && sensor.findViewById(R.id.circleThird) != null);
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && sensor.isFinishing());
    }

    /** Lets the main looper's clock run, so that Compose draws its frames and runs its effects. */
    static boolean frames() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Idle.idle(20);
        return true;
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        for (int i = 0; i < 5; i++) frames();
    }

    /** The launcher's sidebar's "Add device" (the launcher lists a device, so its sidebar has it): the add-device screen. */
    private static Activity addDeviceScreen() {
        Activity add = Screen.fromTheSidebar(R.id.menu_add_device, AddDeviceActivity.class);
        for (int i = 0; i < 5; i++) frames();
        return add;
    }

    private static Activity next(Activity from) {
        for (int i = 0; i < 5; i++) frames();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, started != null);
        try {
            Activity activity = Screen.open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
            for (int i = 0; i < 5; i++) frames();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the Compose element that shows this text, as a tap on it would. */
    static void tapCompose(Activity activity, String text) {
        SemanticsNode node = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text + " in " + Screen.shown(activity), node != null);
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        for (int i = 0; i < 5; i++) frames();
    }

    static SemanticsNode find(View view, String text) {
        if (view instanceof ViewRootForTest) {
            SemanticsNode found = find(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
            if (found != null) return found;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (shown.getText().equals(text)) return node;
            }
        }
        // an image that is the option itself (its label drawn over it) is found by its description
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())
                && node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).contains(text)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theLaunchersWhatsNewIconOpensTheWhatsNewSheet() throws Exception {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        // the remote configuration names the current what's-new page, as its console publishes it
        FirebaseRemoteConfig.publish("whats_new_id", "upgrade_program_kp2_nfc");
        try {
            Activity main = Screen.open(MainActivity.class, null);
            View icon = main.findViewById(R.id.whatsNewIcon);
            Idle.until(() -> frames() && icon.isShown());
            assertEquals(WhatsNewIconView.State.UNREAD, icon.getTag());

            icon.performClick();
            // the sheet opens in its own window over the launcher
            Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
            views.setAccessible(true);
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<String> shown = new ArrayList<>();
            Idle.until(() -> {
                frames();
                shown.clear();
                try {
                    for (View root : new ArrayList<>((List<View>) views.get(windows))) shown.addAll(Screen.shown(root));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
                return shown.contains("text: What's new");
            });
            // a paired smart lock can take the upgrade: the sheet offers it, with a link to more information
            assertTrue(shown.toString(), shown.contains("text: An upgrade is available for your smart lock.")
                    && shown.contains("text: More info") && shown.contains("text: Upgrade"));
            assertEquals(WhatsNewIconView.State.READ, icon.getTag());
            assertEquals("upgrade_program_kp2_nfc", App.getPreferences().getWhatsNewId());
        } finally {
            FirebaseRemoteConfig.publish("whats_new_id", null);
        }
    }

    /** An id published with spaces around it: once its sheet was opened, the icon stays read when the launcher opens again. */
    @Test
    public void theWhatsNewIconStaysReadForAnIdPublishedWithSpaces() throws Exception {
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        FirebaseRemoteConfig.publish("whats_new_id", " upgrade_program_kp2_nfc ");
        try {
            Activity main = Screen.open(MainActivity.class, null);
            View icon = main.findViewById(R.id.whatsNewIcon);
            Idle.until(() -> frames() && icon.isShown());
            icon.performClick();
            Idle.until(() -> frames() && icon.getTag() == WhatsNewIconView.State.READ);
            Screen.closeAll();

            View again = Screen.open(MainActivity.class, null).findViewById(R.id.whatsNewIcon);
            Idle.until(() -> frames() && again.isShown());
            assertEquals(WhatsNewIconView.State.READ, again.getTag());
        } finally {
            FirebaseRemoteConfig.publish("whats_new_id", null);
        }
    }

    /**
     * The sheet's more-info link opens the product page in the browser; Upgrade asks the upgrade program about the
     * paired lock, which the server finds not eligible: a dialog names the lock, and its More info opens the page too.
     */
    @Test
    public void theWhatsNewSheetsButtonsOpenTheProductPageAndCheckTheUpgrade() throws Exception {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        FirebaseRemoteConfig.publish("whats_new_id", "upgrade_program_kp2_nfc");
        try {
            Activity main = Screen.open(MainActivity.class, null);
            View icon = main.findViewById(R.id.whatsNewIcon);
            Idle.until(() -> frames() && icon.isShown());
            icon.performClick();
            Idle.until(() -> frames() && windowNode("More info") != null);

            windowNode("More info").getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            Idle.until(() -> frames() && shadowOf(main).peekNextStartedActivity() != null);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://localhost:8080/shop_base_url/products/keypad-2-nfc", page.getDataString());

            windowNode("Upgrade").getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            Idle.until(() -> frames() && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("The upgrade is not possible for " + lock.getName() + ".",
                    ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
            refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Idle.until(() -> frames() && shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(page.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            FirebaseRemoteConfig.publish("whats_new_id", null);
        }
    }

    /**
     * With two paired locks that the upgrade program takes, Upgrade asks which lock to upgrade; the lock picked opens
     * the shop's upgrade page for it in the browser.
     */
    @Test
    public void theUpgradeOfTwoEligibleLocksAsksWhichLockToUpgrade() throws Exception {
        Authorization first = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        Authorization second = PairedSmartLock.await(PairedSmartLock.pairing((SmartLock) DevicesInRange.bringIntoRange("smartlock/pairing/54:D2:72:12:34:56")));
        second.setName("Back door");
        AuthorizationStore.store(second, true);
        AccountServer.get().makeUpgradable(first.getNukiId());
        AccountServer.get().makeUpgradable(second.getNukiId());
        FirebaseRemoteConfig.publish("whats_new_id", "upgrade_program_kp2_nfc");
        try {
            Activity main = Screen.open(MainActivity.class, null);
            View icon = main.findViewById(R.id.whatsNewIcon);
            Idle.until(() -> frames() && icon.isShown());
            icon.performClick();
            Idle.until(() -> frames() && windowNode("Upgrade") != null);
            windowNode("Upgrade").getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            Idle.until(() -> frames() && windowNode("Back door") != null && windowNode(first.getName()) != null);

            windowNode("Back door").getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            Idle.until(() -> frames() && shadowOf(main).peekNextStartedActivity() != null);
            assertEquals("http://localhost:8080/shop_base_url/direct-purchase?productType=UpgradeKP2NFC&nukiId=" + Integer.toHexString(second.getNukiId()),
                    shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            FirebaseRemoteConfig.publish("whats_new_id", null);
        }
    }

    /** The clickable Compose element showing this text in any window (the sheet has its own), or null. */
    private static SemanticsNode windowNode(String text) {
        try {
            Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
            views.setAccessible(true);
            Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            for (View root : new ArrayList<>((List<View>) views.get(windows))) {
                SemanticsNode found = find(root, text);
                if (found != null) return found;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The lock's door sensor as the lock's calibration hands it on (its door sensor choice, origin other): a calibration
     * step's back returns to the activation page; after the last step the finished page leads to the overview, whose
     * resolve issues clears the calibration on the lock (step 0) and returns to the overview.
     */
    @Test
    public void theLocksDoorSensorGoesFromItsCalibrationToItsOverviewWhichResolvesIssues() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        Activity sensor = Screen.open(io.obdavia.doorsensor.ManageDoorSensorActivity.class, io.obdavia.doorsensor.ManageDoorSensorActivity.createOriginIntent(
                ApplicationProvider.getApplicationContext(), lock.nukiId, Integer.parseInt(lock.securityPin), io.obdavia.doorsensor.ManageDoorSensorActivity.Origin.OTHER, null));
        for (int round = 0; round < 2; round++) {
            Screen.button(sensor, "Next").performClick();
            Idle.until(() -> frames() && Screen.shown(sensor).contains("text: Calibration") && Screen.shown(sensor).contains("button: Next"));
            Screen.button(sensor, "Next").performClick();
            Idle.until(() -> frames() && progressButton(sensor) != null);
            if (round == 0) {
                sensor.onBackPressed();
                Idle.until(() -> frames() && Screen.shown(sensor).contains("text: Door sensor activation"));
            }
        }
        for (int step = 2; step <= 3; step++) {
            int sent = step;
            Idle.until(() -> frames() && progressButton(sensor) != null);
            progressButton(sensor).performClick();
            Idle.until(() -> frames() && lock.settings.doorSensorCalibrationStep == sent);
        }
        Idle.until(() -> frames() && sensor.findViewById(R.id.circleThird) != null);
        Screen.button(sensor, "Next").performClick();

        // the overview: the warning settings' entry stays hidden (the lock reported none), resolve issues runs
        Idle.until(() -> frames() && sensor.findViewById(R.id.button_resolve_issues) != null);
        assertFalse(sensor.findViewById(R.id.button_configure_warning).isShown());
        Screen.button(sensor, "Resolve issues").performClick();
        Idle.until(() -> frames() && Screen.shown(sensor).contains("text: Resolve issues"));
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && progressButton(sensor) != null);
        progressButton(sensor).performClick();
        Idle.until(() -> frames() && lock.settings.doorSensorCalibrationStep == 0 && progressButton(sensor) == null
                && Screen.shown(sensor).contains("text: Resolve issues"));
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && sensor.findViewById(R.id.button_resolve_issues) != null && sensor.findViewById(R.id.button_resolve_issues).isShown());
    }

    /**
     * Resolve issues, as the launcher's warnings open it for the lock's jammed door sensor (the warning added as the lock
     * reports it): the phone holds no PIN, so the nulling asks for it and the lock's PIN is taken; the lock's calibration
     * is cleared and the finished page's Next closes the pages.
     */
    @Test
    public void theJammedDoorSensorsWarningResolvesItsIssuesWithThePinAskedFor() {
        SmartLock lock = PairedSmartLock.lock();
        Authorization stored = PairedSmartLock.pairAndStore(lock);
        lock.settings.doorSensorCalibrationStep = 3;
        Analytics.addWarning(Warning.create("door_sensor_jammed", stored));
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, launcher.getString(R.string.notifications)).performClick();
        String title = launcher.getString(R.string.warning_door_sensor_jammed_title);
        Idle.until(() -> frames() && Screen.shown(launcher).contains("text: " + title));
        ArrayList<View> found = new ArrayList<>();
        launcher.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Activity sensor = next(launcher);
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && progressButton(sensor) != null);
        progressButton(sensor).performClick();
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(lock.securityPin);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> frames() && lock.settings.doorSensorCalibrationStep == 0 && Screen.shown(sensor).contains("text: Resolve issues"));
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && sensor.isFinishing());
    }

    /** The lock's door sensor calibration opened without the PIN (the phone holds none): step one asks for it and takes the lock's. */
    @Test
    public void theLocksDoorSensorCalibrationAsksForThePinThePhoneDoesNotHold() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        Activity sensor = Screen.open(io.obdavia.doorsensor.ManageDoorSensorActivity.class, io.obdavia.doorsensor.ManageDoorSensorActivity.createOriginIntent(
                ApplicationProvider.getApplicationContext(), lock.nukiId, 0, io.obdavia.doorsensor.ManageDoorSensorActivity.Origin.OTHER, null));
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && Screen.shown(sensor).contains("text: Calibration") && Screen.shown(sensor).contains("button: Next"));
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText(lock.securityPin);
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> frames() && lock.settings.doorSensorCalibrationStep == 1 && !pinDialog.isShowing());
    }

    /** The overview's Deactivate after the lock's PIN was changed elsewhere: the lock refuses, the new PIN asked for is taken. */
    @Test
    public void theLocksDoorSensorIsDeactivatedFromItsOverviewWithThePinAskedFor() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.settings.doorSensorEnabled = true;
        Activity sensor = Screen.open(io.obdavia.doorsensor.ManageDoorSensorActivity.class, io.obdavia.doorsensor.ManageDoorSensorActivity.createOriginIntent(
                ApplicationProvider.getApplicationContext(), lock.nukiId, Integer.parseInt(lock.securityPin), io.obdavia.doorsensor.ManageDoorSensorActivity.Origin.OTHER, null));
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && Screen.shown(sensor).contains("text: Calibration") && Screen.shown(sensor).contains("button: Next"));
        Screen.button(sensor, "Next").performClick();
        for (int step = 2; step <= 3; step++) {
            int sent = step;
            Idle.until(() -> frames() && progressButton(sensor) != null);
            progressButton(sensor).performClick();
            Idle.until(() -> frames() && lock.settings.doorSensorCalibrationStep == sent);
        }
        Idle.until(() -> frames() && sensor.findViewById(R.id.circleThird) != null);
        Screen.button(sensor, "Next").performClick();
        Idle.until(() -> frames() && Screen.shown(sensor).contains("button: Deactivate"));
        lock.securityPin = "5678";
        Screen.button(sensor, "Deactivate").performClick();
        Idle.until(() -> frames() && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> frames() && DeviceAdministrationTest.shownPinDialog() != null);
        AlertDialog pinDialog = DeviceAdministrationTest.shownPinDialog();
        ((TextView) pinDialog.findViewById(R.id.code_input)).setText("5678");
        pinDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> frames() && !lock.settings.doorSensorEnabled && Screen.shown(sensor).contains("text: Door sensor activation"));
    }

    private static View progressButton(Activity activity) {
        View button = activity.findViewById(R.id.progressButtonButton);
        return button != null && button.isShown() ? button : null;
    }
}
