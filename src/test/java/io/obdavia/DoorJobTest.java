package io.obdavia;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.door.DoorStateEvent;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DeviceLogEntry;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Door;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.ui.view.ProgressButton;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A smart door found in pairing mode is paired through the app's door pairing and its lock action reaches it. */
@RunWith(RobolectricTestRunner.class)
public class DoorJobTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aPairedDoorUnlocksAndReportsItsStatesWhileTheBoltTurns() {
        Door door = (Door) DevicesInRange.bringIntoRange("door/pairing/54:D2:72:11:22:33");
        DoorService doors = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getDoorService();

        // the pairing runs over the door's pairing service; the authorization names the door the scan found
        Authorization paired = PairedSmartLock.await(doors.pair(new PairingRequest(door.nukiId, door.address, -60, door.name, false)));
        assertEquals(door.nukiId, paired.getNukiId());
        assertEquals(paired.getAuthId(), door.authorizations.get(0).authId);
        assertEquals(Device.Mode.NORMAL, door.mode);

        List<Event> events = PairedSmartLock.await(doors.executeAction(paired, (byte) 1, false, false, true).toList());
        DoorStateEvent last = null;
        for (Event event : events) {
            if (event instanceof DoorStateEvent) {
                last = (DoorStateEvent) event;
            }
        }
        assertEquals(SmartLock.UNLOCKED, last.getLockState());
        assertEquals(SmartLock.UNLOCKED, door.lockState);
        DeviceLogEntry entry = door.log.get(0);
        assertEquals(paired.getAuthId(), entry.authId);
        assertEquals(DeviceLogEntry.LOCK_ACTION, entry.type);
    }

    /**
     * The activation-code screen, as the device list's sheet opens it for a door not yet set up: the deactivation
     * finds the door out of range, and the connection error's Retry, the door back in range, deactivates it.
     */
    @Test
    public void retryInTheConnectionErrorDialogDeactivatesTheDoorBackInRange() {
        Door door = DeviceAdministrationTest.pairDoor();
        AuthorizationStore.getById(door.nukiId).setSecurityPin(Integer.parseInt(door.securityPin));
        door.outOfRange();

        ManageDoorActivity screen = Screen.open(ManageDoorActivity.class, ManageDoorActivity.createKeypadIntent(App.getInstance(), door.nukiId));
        ((EditText) screen.findViewById(R.id.codeInput)).setText("12345678");
        ((ProgressButton) screen.findViewById(R.id.primaryButton)).button.performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the door back in range, the user presses Retry once the first request's Bluetooth attempt (25 s from the
        // submit, the dialog showing after 15 s) has given up
        door.inRange = true;
        Idle.idle(15_000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Idle.until(() -> !door.activated);
    }
}
