/*
 * Runs the fob's, keypad's, bridge's and smart lock's settings jobs against devices brought into
 * range, through the app's communication endpoint, its keypad and keyturner command clients, the
 * fob's auth manager and the settings screens. Requests sent to the endpoint answer through local
 * broadcasts, which result() collects by transaction id; Completable commands are reduced by
 * outcome() to null or their error. Each device is paired first, and the shared key from that
 * pairing is what the later requests use. The swipe and night mode tests go through the screens
 * instead, opened from the launcher or from the door's admin settings.
 */
package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.state.ToggleableState;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.bridge.network.BridgeWifiNetwork;
import io.obdavia.core.communication.CommunicationServiceEndpoint;
import io.obdavia.core.communication.operation.keyturner.wifi.connect_wifi.SmartLockConnectWifiResult;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.bridge.BridgeAuthorizationResult;
import io.obdavia.core.communication.result.bridge.BridgeConnectionStateResult;
import io.obdavia.core.communication.result.bridge.BridgeWifiConnectResult;
import io.obdavia.core.communication.result.fob.FobAuthorizationResult;
import io.obdavia.core.communication.result.fob.FobFirmwareStatusResult;
import io.obdavia.data.Firmware;
import io.obdavia.fob.main.FobAuthManager;
import io.obdavia.hosts.devices.Bridge;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Fob;
import io.obdavia.hosts.devices.Keypad;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import io.obdavia.service.adapter.exceptions.BadPinResultException;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.view.LockListItemView;
import io.reactivex.Completable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.IntConsumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings jobs of the fob, the keypad, the bridge and the smart lock as the app's controllers and command clients
 * run them against the device stand-in: each device paired through the app's own pairing where it has one.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobTest {

    /**
     * Closes every screen a test opened, so the next test starts with none left over.
     */
    @After
    public void close() {
        Screen.closeAll();
    }

    private static FragmentInjectors.AppComponent component() {
        return (FragmentInjectors.AppComponent) App.getInstance().getComponent();
    }

    private static CommunicationServiceEndpoint endpoint() {
        return component().getCommunicationEndpoint();
    }

    /** The result of the given action that a request sent under a fresh transaction id gets, as the controllers' receivers take it. */
    private static Result result(String action, IntConsumer send) {
        // The receiver keeps only results with this id, so an answer to another request on the
        // same action does not end the wait.
        int transactionId = new Random().nextInt();
        List<Result> results = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Result result = intent.getParcelableExtra("result");
                if (result.getTransactionId() == transactionId) {
                    results.add(result);
                }
            }
        };
        Context context = ApplicationProvider.getApplicationContext();
        // Registered before the request is sent, so an answer broadcast while send runs still
        // reaches the receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
        send.accept(transactionId);
        Idle.until(() -> !results.isEmpty());
        // Unregistered before returning, so results that arrive later are not collected; only the
        // first match is returned.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        return results.get(0);
    }

    /** How the command ends: null when it completes, else its error. */
    private static Throwable outcome(Completable command) {
        List<Object> ends = new ArrayList<>();
        // Completion adds the marker "done" and an error adds the Throwable itself; whichever
        // comes first decides the answer.
        command.subscribe(() -> ends.add("done"), ends::add);
        Idle.until(() -> !ends.isEmpty());
        return ends.get(0) instanceof Throwable ? (Throwable) ends.get(0) : null;
    }

    /** The fob paired as FobPairingController pairs it: the helper holds its address and the key the pairing agreed. */
    private static CommunicationHelper pairFob(Fob fob) {
        // The pairing's broadcast result holds the shared key that every later fob request is
        // signed with.
        FobAuthorizationResult paired = (FobAuthorizationResult) result("io.obdavia.DELIVER_FOB_AUTHORIZATION_RESULT",
                transactionId -> endpoint().requestFobPairing(fob.address, transactionId));
        CommunicationHelper helper = new CommunicationHelper();
        helper.setFobAddress(fob.address);
        helper.setSharedKey(paired.getSharedKey());
        // The device id becomes eight upper-case hex digits; for example, id 0x1A2B3C gives
        // "001A2B3C".
        helper.setDeviceIdHex(String.format("%08X", fob.nukiId));
        return helper;
    }

    @Test
    public void aFobListsTheAuthorizationItWasGivenAndRemovesIt() {
        Fob fob = (Fob) DevicesInRange.bringIntoRange("fob/pairing/54:D2:72:11:22:33");
        CommunicationHelper helper = pairFob(fob);
        // The key stored on the fob must equal the key the app holds, or none of the later
        // requests would be accepted.
        assertArrayEquals(fob.authorization(-1).key, helper.getSharedKey());
        // FobAuthorizer's last step: the fob takes the authorization a door created for it
        assertFalse(result("io.obdavia.DELIVER_FOB_ADD_AUTHORIZATION_RESULT",
                transactionId -> endpoint().addAuthorization(helper, 3, "Front door", 0, 7, new byte[32], transactionId)).isError());

        List<ListEntry> listed = new ArrayList<>();
        List<Integer> removed = new ArrayList<>();
        // Only the listed entries and removed ids are recorded; a failed operation adds -1, so the
        // wait ends and the id check fails instead of waiting on.
        FobAuthManager manager = new FobAuthManager(new FobAuthManager.FobAuthCallback() {
            @Override public void onEntriesCleared() { }
            @Override public void onAuthEntryReceived(ListEntry entry, boolean isLast) { listed.add(entry); }
            @Override public void onFetchFinished(boolean refreshAvailable) { }
            @Override public void onEntriesLoaded(List<ListEntry> entries) { }
            @Override public void onLeaveFinished(boolean success) { }
            @Override public void onAuthEntryRemoved(int entryId) { removed.add(entryId); }
            @Override public void onRemoveStarted() { }
            @Override public void onOperationFailed(Result result) { removed.add(-1); }
        });
        // init starts the list fetch at once, which is why the test waits for the first entry
        // before asserting.
        manager.init(ApplicationProvider.getApplicationContext(), endpoint(), helper);
        Idle.until(() -> !listed.isEmpty());
        assertEquals("Front door", listed.get(0).getName());
        assertEquals(3, listed.get(0).getType());

        manager.removeAuthEntry(listed.get(0));
        Idle.until(() -> !removed.isEmpty());
        assertEquals(listed.get(0).getEntryId(), (int) removed.get(0));
        // The removal must reach the fob itself, not only the callback.
        assertTrue(fob.entries.isEmpty());
    }

    @Test
    public void aFobRunsTheFirmwareTransferredToItOnceItMatches() {
        Fob fob = (Fob) DevicesInRange.bringIntoRange("fob/pairing/54:D2:72:11:22:34");
        CommunicationHelper helper = pairFob(fob);
        // 256 parts: the transfer outlasts the dispatcher's 2 s BLE watchdog, which leaves it to the fob's handler
        byte[] image = new byte[256 * 64];
        // A fixed seed gives the same image on every run.
        new Random(1).nextBytes(image);
        Firmware firmware = new Firmware();
        firmware.setVersionName("1.5.0");
        firmware.setFirmwareData(image);

        assertFalse(result("io.obdavia.DELIVER_FOB_FIRMWARE_TRANSFER_RESULT", transactionId -> endpoint().transferFobFirmware(helper, firmware, transactionId)).isError());
        // Transfer, then update, each checked to succeed before the status is read.
        assertFalse(result("io.obdavia.DELIVER_FOB_FIRMWARE_UPDATE_RESULT", transactionId -> endpoint().updateFobFirmware(helper, firmware, transactionId)).isError());
        FobFirmwareStatusResult status = (FobFirmwareStatusResult) result("io.obdavia.DELIVER_FOB_FIRMWARE_STATUS_RESULT",
                transactionId -> endpoint().requestFobFirmwareStatus(helper, transactionId));
        // The version name "1.5.0" comes back from the fob as the shorts 1, 5, 0.
        assertArrayEquals(new short[] {1, 5, 0}, status.getCurrentVersion());
    }

    @Test
    public void aKeypadRefusesAWrongMaintenancePinAndKeepsANewOne() {
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad/pairing/54:D2:72:44:55:66");
        KeypadOperations keypads = new KeypadOperations(endpoint(), component().providePendingActionEventRegistryProvider.get());
        // the keypad paired through the app's keypad pairing
        List<DeviceInfo3> paired = new ArrayList<>();
        // Errors are ignored here; a pairing that fails leaves the list empty, so the test stops
        // at the wait.
        keypads.requestAuthorization(keypad.nukiId, 12, keypad.address).subscribe(paired::add, error -> { });
        Idle.until(() -> !paired.isEmpty());
        DeviceInfo3 info = paired.get(0);

        // 1111 is refused first; the PIN is then set from 0 to 4711, after which 4711 is accepted
        // and the old 0 is refused.
        assertTrue(outcome(keypads.verifyMaintenancePin(info, 1111, false)) instanceof BadPinResultException);
        assertEquals(null, outcome(keypads.setMaintenancePin(info, 0, 4711)));
        assertEquals(null, outcome(keypads.verifyMaintenancePin(info, 4711, false)));
        assertTrue(outcome(keypads.verifyMaintenancePin(info, 0, false)) instanceof BadPinResultException);
    }

    @Test
    public void aBridgeJoinsAWifiNetworkOnlyWithItsPassword() {
        Bridge bridge = (Bridge) DevicesInRange.bringIntoRange("bridge/pairing/54:D2:72:AA:BB:CC");
        BridgeAuthorizationResult paired = (BridgeAuthorizationResult) result("io.obdavia.DELIVER_BRIDGE_AUTHORIZATION_RESULT",
                transactionId -> endpoint().pairBridge(bridge.address, transactionId));
        BridgeAuthorization authorization = new BridgeAuthorization();
        authorization.setMac(bridge.address);
        // The bridge's shared key from the pairing goes into the authorization that the wifi
        // requests are sent with.
        authorization.setData(paired.getSharedKey());
        BridgeWifiNetwork network = new BridgeWifiNetwork();
        network.ssid = "Home";
        network.type = 3;
        network.password = "wrong";

        BridgeWifiConnectResult refused = (BridgeWifiConnectResult) result("io.obdavia.DELIVER_BRIDGE_WIFI_CONNECT_RESULT",
                transactionId -> endpoint().connectWifi(authorization, network, transactionId));
        // The same network object is reused, with only the password changed, to show that the
        // password alone decides the outcome.
        assertTrue(refused.isErrorWifiConnectFailed());
        network.password = "front door 42";
        assertFalse(result("io.obdavia.DELIVER_BRIDGE_WIFI_CONNECT_RESULT", transactionId -> endpoint().connectWifi(authorization, network, transactionId)).isError());
        BridgeConnectionStateResult state = (BridgeConnectionStateResult) result("io.obdavia.DELIVER_BRIDGE_CONNECTION_STATE",
                transactionId -> endpoint().requestConnectionState(authorization, transactionId));
        // The connection state reports the SSID the bridge joined.
        assertEquals("Home", state.getSSID());
    }

    @Test
    public void aSmartLockKeepsTheMqttConfigWrittenAndRefusesAWrongWifiPassword() {
        // pairAndStore returns the stored authorization that the keyturner commands take; 1234 is
        // the PIN passed to each command below.
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        KeyturnerCommands commands = new KeyturnerCommands(endpoint(), component().providePendingActionEventRegistryProvider.get());

        assertEquals(null, outcome(commands.writeMqttConfig(lock, new MqttConfig(true, "broker.local", "lock", "secret", true, false, true), 1234, false)));
        // Reading the config back shows what the lock kept from the write, not what the app sent.
        MqttConfig read = PairedSmartLock.await(commands.fetchMqttConfig(lock, 1234, false));
        assertEquals("broker.local", read.getHostName());
        assertTrue(read.getEnabled() && read.getSecureConnection());

        // The refused connect ends in a ResultException whose result flags the network as saved.
        Throwable refused = outcome(commands.connectToWifi(lock, "Home", (byte) 3, "wrong", 1234));
        // the connect screen reads a network the lock saved but could not join as wrong credentials
        assertTrue(((SmartLockConnectWifiResult) ((ResultException) refused).getResult()).isSaved());
    }

    /**
     * The left swipe's action chosen on the lock's Swipe actions page (lock'n'go) is what swiping its row left sends
     * after a new start of the app, whose device store reads the database again.
     */
    @Test
    public void theLeftSwipeActionChosenInTheSettingsOutlivesANewStart() {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        DeviceSettingsActivity settings = DeviceListActionsTest.swipeActionsPageOfAnUnlocked(lock);
        // Item 4 of the left swipe's choices is the lock'n'go entry, checked by its label before
        // it is clicked.
        settings.findViewById(ResourceIds9.swipe_left_action).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(app.getString(R.string.action_lock_and_go), choices.getAdapter().getItem(4).toString());
        choices.performItemClick(null, 4, 4);
        settings.getOnBackPressedDispatcher().onBackPressed();
        // A new AuthorizationStore is built each time, so the wait ends only once the choice can
        // be read back from what is stored.
        Idle.until(() -> new AuthorizationStore().authorizations.get(lock.nukiId).getSupportsE() == 4);
        Screen.closeAll();

        // the new start: the device store holds what the database gives
        AuthorizationStore restarted = new AuthorizationStore();
        // The shared store's entries are replaced with those of a store newly built from the
        // database, keyed by nuki id, as after a new start.
        AuthorizationStore.INSTANCE.authorizations.clear();
        for (Authorization stored : restarted.authorizations) {
            AuthorizationStore.INSTANCE.authorizations.append(stored.getNukiId(), stored);
        }
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> DeviceListActionsTest.rowOf(launcher.getWindow().getDecorView(), "Smart Lock") != null
                && Screen.shown(DeviceListActionsTest.rowOf(launcher.getWindow().getDecorView(), "Smart Lock")).contains("text: " + app.getString(R.string.state3)));
        LockListItemView row = DeviceListActionsTest.rowOf(launcher.getWindow().getDecorView(), "Smart Lock");
        // a finger dragging the row two thirds of its width to the left
        long start = SystemClock.uptimeMillis();
        float width = row.swipeView.getWidth();
        // Touch down 10 px from the right edge, then eight moves of a twelfth of the width, 50 ms
        // apart; with a width of 1200 the finger goes from 1190 to 390, two thirds of the row.
        row.swipeView.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, width - 10, 10, 0));
        for (int step = 1; step <= 8; step++) {
            row.swipeView.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 50, MotionEvent.ACTION_MOVE, width - 10 - step * width / 12, 10, 0));
        }
        row.swipeView.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_UP, width - 10 - 8 * width / 12, 10, 0));
        Idle.until(() -> lock.lastLockAction != 0);
        // 4 is the lock'n'go action chosen above, not what the row would send with no choice set.
        assertEquals(4, lock.lastLockAction);
    }

    /**
     * The door's night mode page opens (its times the door's, 22:00 to 6:00) with the switches the door's advanced config
     * holds: auto lock off, auto unlock disabled, immediate lock at the start on, buzzer disabled.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void theDoorsNightModePageShowsTheNightModeTheDoorHolds() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        io.obdavia.hosts.devices.Door door = DeviceAdministrationTest.pairDoor();
        // Bytes 18 to 20 of the door's advanced config are set to 1 before the admin settings
        // open, so the page shows the config these bytes are part of.
        door.advancedConfig[18] = 1;
        door.advancedConfig[19] = 1;
        door.advancedConfig[20] = 1;
        android.app.Activity admin = new DeviceAdministrationTest().openDoorAdminSettings(door);
        Screen.tap(admin, admin.getString(R.string.NightModeTitle));
        String immediate = admin.getString(R.string.text_night_mode_immediate_lock_title);
        // The immediate lock switch shows up only once the page has been built; if it never does,
        // the message lists what the screen shows.
        MaintenanceJobTest.waitFor(() -> DeviceAdministrationTest.switchState(admin, immediate) != null, () -> Screen.shown(admin));
        assertEquals(ToggleableState.Off, DeviceAdministrationTest.switchState(admin, admin.getString(R.string.text_night_mode_auto_lock_title)));
        assertEquals(ToggleableState.On, DeviceAdministrationTest.switchState(admin, admin.getString(R.string.text_night_mode_disable_auto_unlock_title)));
        assertEquals(ToggleableState.On, DeviceAdministrationTest.switchState(admin, immediate));
        assertEquals(ToggleableState.On, DeviceAdministrationTest.switchState(admin, admin.getString(R.string.text_night_mode_disable_onbuzzer_title)));
    }
}
