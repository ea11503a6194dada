package io.obdavia;

import static org.junit.Assert.assertEquals;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.door.DoorStateEvent;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DeviceLogEntry;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Door;
import io.obdavia.hosts.devices.SmartLock;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A smart door found in pairing mode is paired through the app's door pairing and its lock action reaches it. */
@RunWith(RobolectricTestRunner.class)
public class DoorJobTest {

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
}
