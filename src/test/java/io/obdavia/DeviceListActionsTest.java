package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Opener;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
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
        for (String shown : Screen.shown(launcher)) {
            if (shown.startsWith("button: ") && shown.length() > "button: ".length()) buttons.add(shown.substring("button: ".length()));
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
        return opener;
    }
}
