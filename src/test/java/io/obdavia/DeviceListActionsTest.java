package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.door.DoorRequestNukiSignatureResult;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Door;
import io.obdavia.hosts.devices.Opener;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import io.obdavia.ui.view.LockListItemView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device list's sheet from the launcher, against the device stand-in: each device type's
 * buttons send their lock action, and the list shows what the device answered.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActionsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aLockRefusingWithABlockedMotorShowsItInItsRow() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.lockState = SmartLock.UNLOCKED;
        lock.motorBlocked = true;

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionLock)).performClick();

        String blocked = "text: " + app.getString(R.string.state254);
        Idle.until(() -> Screen.shown(launcher).contains(blocked));
        assertEquals(SmartLock.MOTOR_BLOCKED, lock.lockState);
    }

    @Test
    public void theRowShowsTheStateReadFromTheDevice() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        lock.lockState = SmartLock.UNLOCKED;

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state3)));
    }

    @Test
    public void swipingALocksRowLocksIt() {
        pairOpener();
        SmartLock lock = PairedSmartLock.lock();
        AuthorizationStore.store(PairedSmartLock.await(PairedSmartLock.pairing(lock)), true);
        lock.lockState = SmartLock.UNLOCKED;

        // with two devices the rows swipe; the unlocked lock's row offers to lock it on either side
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> rowOf(launcher.getWindow().getDecorView(), "Smart Lock") != null
                && Screen.shown(rowOf(launcher.getWindow().getDecorView(), "Smart Lock")).contains("text: " + app.getString(R.string.state3)));
        LockListItemView row = rowOf(launcher.getWindow().getDecorView(), "Smart Lock");
        assertEquals(app.getString(LabelRes.actionLock), ((TextView) row.findViewById(ViewIds.tv_swipe_left_action_text)).getText().toString());
        swipeRight(row.swipeView);

        Idle.until(() -> lock.lockState == SmartLock.LOCKED);
        Idle.until(() -> Screen.shown(rowOf(launcher.getWindow().getDecorView(), "Smart Lock")).contains("text: " + app.getString(R.string.state1)));
    }

    /** Dragging a row a little to the right and flicking it back toward the start cancels: nothing is sent. */
    @Test
    public void flickingARowBackToCancelSendsNothing() {
        pairOpener();
        SmartLock lock = PairedSmartLock.lock();
        AuthorizationStore.store(PairedSmartLock.await(PairedSmartLock.pairing(lock)), true);
        lock.lockState = SmartLock.UNLOCKED;

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> rowOf(launcher.getWindow().getDecorView(), "Smart Lock") != null
                && Screen.shown(rowOf(launcher.getWindow().getDecorView(), "Smart Lock")).contains("text: " + app.getString(R.string.state3)));
        View row = rowOf(launcher.getWindow().getDecorView(), "Smart Lock").swipeView;
        long start = SystemClock.uptimeMillis();
        float width = row.getWidth();
        // a quarter of the width to the right, short of the 30% that arms the action, held there
        row.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_MOVE, 10 + width / 4, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_MOVE, 10 + width / 4, 10, 0));
        // then flicked fast back toward the start, still right of it, and lifted
        row.dispatchTouchEvent(MotionEvent.obtain(start, start + 410, MotionEvent.ACTION_MOVE, 10 + width / 12, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(start, start + 415, MotionEvent.ACTION_UP, 10 + width / 12, 10, 0));

        Idle.idle(3000);
        assertEquals(0, lock.lastLockAction);
        assertEquals(SmartLock.UNLOCKED, lock.lockState);
    }

    /** The right swipe's action chosen in the lock's settings (unlock) is what swiping its unlocked lock's row right sends. */
    @Test
    public void theRightSwipeActionChosenInTheSettingsIsWhatSwipingRightSends() {
        SmartLock lock = PairedSmartLock.lock();
        DeviceSettingsActivity settings = swipeActionsPageOfAnUnlocked(lock);
        settings.findViewById(ResourceIds9.swipe_right_action).performClick();
        android.widget.ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(null, 1, 1);
        assertEquals(app.getString(R.string.action_unlock), choices.getAdapter().getItem(1).toString());
        settings.getOnBackPressedDispatcher().onBackPressed();
        Idle.until(() -> AuthorizationStore.getById(lock.nukiId).getLockTimeout() == 1);
        Screen.closeAll();

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> rowOf(launcher.getWindow().getDecorView(), "Smart Lock") != null
                && Screen.shown(rowOf(launcher.getWindow().getDecorView(), "Smart Lock")).contains("text: " + app.getString(R.string.state3)));
        swipeRight(rowOf(launcher.getWindow().getDecorView(), "Smart Lock").swipeView);
        // unlock (1), not what the unset swipe does to an unlocked lock (lock, 2)
        Idle.until(() -> lock.lastLockAction != 0);
        assertEquals(1, lock.lastLockAction);
    }

    /** The lock stored beside an opener, unlocked, and its Swipe actions page opened from the launcher's row. */
    static DeviceSettingsActivity swipeActionsPageOfAnUnlocked(SmartLock lock) {
        pairOpener();
        AuthorizationStore.store(PairedSmartLock.await(PairedSmartLock.pairing(lock)), true);
        lock.lockState = SmartLock.UNLOCKED;

        // the row's tap opens its sheet, whose settings button opens the lock's settings
        MainActivity list = Screen.open(MainActivity.class, null);
        Idle.until(() -> rowOf(list.getWindow().getDecorView(), "Smart Lock") != null);
        rowOf(list.getWindow().getDecorView(), "Smart Lock").swipeView.performClick();
        Idle.untilClockRuns(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.settingsButton).performClick();
        Idle.idle(200);
        DeviceSettingsActivity settings = Screen.open(DeviceSettingsActivity.class, shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity());
        Idle.idle(500);
        settings.findViewById(ViewIds.sv_swipe_actions).performClick();
        Idle.idle(200);
        return settings;
    }

    @Test
    public void anOutOfRangeLocksFailureIsShown() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state1)));

        lock.outOfRange();
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();

        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: " + app.getString(R.string.error_handler_506)));
        assertEquals(SmartLock.LOCKED, lock.lockState);
    }

    @Test
    public void aDoorsSheetUnlocksIt() {
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Door door = (Door) DevicesInRange.bringIntoRange("door/pairing/54:D2:72:11:22:33");
        DoorService doors = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getDoorService();
        AuthorizationStore.store(PairedSmartLock.await(doors.pair(new PairingRequest(door.nukiId, door.address, -60, door.name, false))), true);

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state1)));
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();

        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state3)));
        assertEquals(SmartLock.UNLOCKED, door.lockState);
    }

    /**
     * The launcher's state poll asks a listed door, whose PIN is saved as the PIN dialogs save it, for the signature of
     * its payment state check with that PIN once, and not again on each poll round that follows.
     */
    @Test
    public void aListedDoorsPaymentStateIsCheckedWithItsSavedPinOnceNotEachRound() {
        Door door = DeviceAdministrationTest.pairDoor();
        DeviceService devices = FragmentInjectors.AppComponent.deviceServiceProvider((FragmentInjectors.AppComponent) App.getInstance().getComponent()).get();
        assertEquals(null, devices.setPinCode(door.nukiId, Integer.parseInt(door.securityPin)).blockingGet());
        List<DoorRequestNukiSignatureResult> signatures = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger rounds = new AtomicInteger();
        IntentFilter results = new IntentFilter("io.obdavia.DELIVER_DOOR_REQUEST_NUKI_SIGNATURE_RESULT");
        results.addAction("io.obdavia.DELIVER_FETCH_COMBINED_DOOR_DATA_RESULT");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().endsWith("SIGNATURE_RESULT")) signatures.add(intent.getParcelableExtra("result"));
                else rounds.incrementAndGet();
            }
        }, results);

        Screen.open(MainActivity.class, null);
        MaintenanceJobTest.waitFor(() -> rounds.get() >= 3, () -> rounds + " rounds, signatures " + signatures);
        assertEquals(1, signatures.size());
        assertFalse(signatures.get(0).isError());
    }

    /**
     * The launcher's state poll reads a listed lock's config again once after the lock's config count went up (its LED
     * brightness changed there), and asks a listed box, whose state tells no config count, for its config once, not on
     * each of its rounds.
     */
    @Test
    public void aLocksChangedConfigIsReadOnceAndABoxsConfigNotEachRound() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        int box = new BoxWebApiTest().box().getNukiId();
        SmartLock lock = PairedSmartLock.lock();
        AuthorizationStore.store(PairedSmartLock.await(PairedSmartLock.pairing(lock)), true);
        AtomicInteger boxRounds = new AtomicInteger();
        AtomicInteger boxConfigs = new AtomicInteger();
        IntentFilter results = new IntentFilter("io.obdavia.DELIVER_BOX_STATE_RESULT");
        results.addAction("io.obdavia.DELIVER_READ_CONFIG_RESULT");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().endsWith("BOX_STATE_RESULT")) boxRounds.incrementAndGet();
                else if (((Result) intent.getParcelableExtra("result")).getNukiId() == box) boxConfigs.incrementAndGet();
            }
        }, results);

        Screen.open(MainActivity.class, null);
        // the lock's first state, and the config read that syncs the phone with the lock after it
        MaintenanceJobTest.waitFor(() -> AuthorizationStore.getById(lock.nukiId).syncDone
                && AuthorizationStore.getById(lock.nukiId).newestConfigCount == lock.configUpdateCount);
        int configsRead = lock.configsRead;
        lock.ledBrightness = 1;
        lock.configUpdateCount++;
        MaintenanceJobTest.waitFor(() -> AuthorizationStore.getById(lock.nukiId).ledBrightness == 1
                && AuthorizationStore.getById(lock.nukiId).configVersion == lock.configUpdateCount);
        int statesRead = lock.statesRead;
        MaintenanceJobTest.waitFor(() -> lock.statesRead >= statesRead + 2 && boxRounds.get() >= 3);

        assertEquals(configsRead + 1, lock.configsRead);
        assertEquals(1, boxConfigs.get());
    }

    /**
     * The launcher's state poll reads a listed lock's firmware version with its first state, and not again on the rounds
     * that follow (its next check is a day later).
     */
    @Test
    public void aLocksFirmwareVersionIsReadOnceNotEachRound() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        int firmwareStatesRead = lock.firmwareStatesRead;
        AtomicInteger rounds = new AtomicInteger();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                rounds.incrementAndGet();
            }
        }, new IntentFilter("io.obdavia.DELIVER_FETCH_COMBINED_KEYTURNER_DATA_RESULT"));

        Screen.open(MainActivity.class, null);
        MaintenanceJobTest.waitFor(() -> rounds.get() >= 3, () -> rounds + " rounds, firmware read " + lock.firmwareStatesRead);
        assertEquals(firmwareStatesRead + 1, lock.firmwareStatesRead);
    }

    @Test
    public void theSheetOpensTheSettingsOnceTheSecurityPinIsKnown() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        assertFalse(launcher.findViewById(R.id.settingsButton).isEnabled());
        Screen.closeAll();

        // the setup's security PIN step remembers the PIN the lock took: the phone now holds its admin right
        DeviceService devices = FragmentInjectors.AppComponent.deviceServiceProvider((FragmentInjectors.AppComponent) App.getInstance().getComponent()).get();
        assertEquals(null, devices.setPinCode(lock.nukiId, 1234).blockingGet());
        MainActivity again = Screen.open(MainActivity.class, null);
        Idle.until(() -> again.findViewById(R.id.settingsButton).isEnabled());
        again.findViewById(R.id.settingsButton).performClick();

        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals(DeviceSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(lock.nukiId, settings.getIntExtra("nukiId", 0));
    }

    @Test
    public void aLocksSheetRunsLockNGo() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        List<String> shown = Screen.shown(launcher);
        // a smart lock unlocks and locks, and below that opens the door and runs Lock'n'Go
        for (int action : new int[] {LabelRes.actionUnlock, LabelRes.actionLock, LabelRes.actionOpenDoor, LabelRes.actionLockAndGo}) {
            assertTrue(shown.toString(), shown.contains("button: " + app.getString(action)));
        }
        Screen.button(launcher, app.getString(LabelRes.actionLockAndGo)).performClick();

        Idle.until(() -> lock.log.size() == 1);
        assertEquals(4, lock.log.get(0).data[0]);
    }

    @Test
    public void anOpenersSheetRingsToOpenAndCancelsIt() {
        Opener opener = pairOpener();

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        String open = "button: " + app.getString(LabelRes.actionOpen);
        String ringToOpen = "button: " + app.getString(LabelRes.actionRingToOpen);
        assertTrue(Screen.shown(launcher).toString(), Screen.shown(launcher).containsAll(List.of(open, ringToOpen)));
        Screen.button(launcher, app.getString(LabelRes.actionRingToOpen)).performClick();

        // the opener rings to open for its time; the sheet counts it down and offers its cancel instead of the button
        String running = "button: " + app.getString(R.string.device_actions_ringtoopen);
        Idle.until(() -> Screen.shown(launcher).contains(running));
        assertEquals(Opener.RING_TO_OPEN_ACTIVE, opener.lockState);
        assertFalse(Screen.shown(launcher).contains(ringToOpen));

        Screen.button(launcher, app.getString(R.string.device_actions_ringtoopen)).performClick();
        Idle.idle(200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> opener.lockState == Opener.ONLINE);
        Idle.until(() -> Screen.shown(launcher).contains(ringToOpen));
    }

    /** A box's Open in the launcher's list goes over the account server's web API, which opens it; the box is stored as opened. */
    @Test
    public void aBoxOpensFromTheListOverTheWebApi() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        BoxWebApiTest web = new BoxWebApiTest();
        int box = web.box().getNukiId();

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(launcher, app.getString(LabelRes.actionOpen)).performClick();

        Idle.until(() -> AuthorizationStore.getById(box).getStatus() == 3);
        assertEquals(3, web.atServer.lockState);
        assertEquals(1, web.atServer.log.size());
    }

    @Test
    public void eachDeviceTypeGetsTheButtonsOfItsKind() {
        String open = app.getString(LabelRes.actionOpen);
        String ringToOpen = app.getString(LabelRes.actionRingToOpen);
        // a box opens; an opener opens, rings to open or does both as its open mode says
        assertEquals(List.of(open), buttonsOf(device(1, 0, KnobState.LEVER)));
        assertEquals(List.of(open), buttonsOf(device(2, 0, KnobState.LEVER)));
        assertEquals(List.of(ringToOpen), buttonsOf(device(2, 2, KnobState.LEVER)));
        assertEquals(List.of(open, ringToOpen), buttonsOf(device(2, 1, KnobState.LEVER)));
        // a knob lock opens the door on top, where another lock unlocks
        assertEquals(List.of(app.getString(LabelRes.actionOpenDoor), app.getString(LabelRes.actionLock),
                app.getString(LabelRes.actionUnlock), app.getString(LabelRes.actionLockAndGo)), buttonsOf(device(0, 0, KnobState.KNOB)));
    }

    /** The list row whose name is the given one, or null. */
    static LockListItemView rowOf(View view, String name) {
        if (view instanceof LockListItemView && Screen.shown(view).contains("text: " + name)) return (LockListItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LockListItemView row = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (row != null) return row;
            }
        }
        return null;
    }

    /** A finger dragging the row two thirds of its width to the right and lifting. */
    private static void swipeRight(View row) {
        long start = SystemClock.uptimeMillis();
        float width = row.getWidth();
        row.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int step = 1; step <= 8; step++) {
            row.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 50, MotionEvent.ACTION_MOVE, 10 + step * width / 12, 10, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_UP, 10 + 8 * width / 12, 10, 0));
    }

    private static Authorization device(int deviceType, int openMode, KnobState knob) {
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Authorization device = new Authorization();
        device.setNukiId(0x1A2B3C);
        device.setDeviceType(deviceType);
        device.setName("Device");
        device.setKeyData(new byte[32]);
        device.setRetries(openMode);
        device.setHandleType(knob);
        AuthorizationStore.store(device, true);
        return device;
    }

    /** The action buttons of the device's sheet, as the launcher shows it. */
    private List<String> buttonsOf(Authorization device) {
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(500);
        List<String> buttons = new ArrayList<>();
        String notifications = "button: " + app.getString(R.string.notifications);
        for (String shown : Screen.shown(launcher)) {
            // the toolbar's Notifications button is no action of the device
            if (shown.startsWith("button: ") && shown.length() > "button: ".length() && !shown.equals(notifications)) buttons.add(shown.substring("button: ".length()));
        }
        Screen.closeAll();
        return buttons;
    }

    /** The opener stand-in paired through the opener pairing, with ring to open offered (as its setup's doorbell step stores it). */
    static Opener pairOpener() {
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Opener opener = (Opener) DevicesInRange.bringIntoRange("opener/pairing/54:D2:72:5E:6F:70");
        NukiDeviceApi openers = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getOpenerService();
        PairedSmartLock.await(openers.connect(new ScanResult2(opener.nukiId, opener.address, -60, opener.name, false)).flatMap(openers::pair));
        Authorization stored = AuthorizationStore.getById(opener.nukiId);
        stored.setRetries(1);
        AuthorizationStore.save(stored);
        // the opener holds the same mode: its config read gives it back
        opener.capabilities = 1;
        return opener;
    }
}
