/*
 * Drives the app's opener, door and keyturner services under Robolectric against devices brought
 * into range, waiting on each reactive request through PairedSmartLock.await. Each test first
 * pairs a device to get an Authorization, which every later request carries, most of them with the
 * shared PIN. The opener test adds, lists and removes a user, checking both the service's events
 * and the device's own authorization list. The door test adds a keypad code and lists it, and the
 * smart lock tests write advanced settings and read back accessory info.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.door.DoorKeypadCodeReceivedEvent;
import io.obdavia.core.communication.event.keyturner.AccessoryInfoEvent;
import io.obdavia.core.communication.event.keyturner.KeypadAccessoryInfoEvent;
import io.obdavia.core.communication.event.keyturner.KeyturnerAdvancedConfigUpdatedEvent;
import io.obdavia.core.communication.event.opener.OpenerAuthorizationEntryReceivedEvent;
import io.obdavia.core.communication.result.CommonAuthEntry;
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry;
import io.obdavia.core.communication.result.GeneralKeypadAuthEntry;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Door;
import io.obdavia.hosts.devices.Keypad;
import io.obdavia.hosts.devices.Opener;
import io.obdavia.hosts.devices.SmartLock;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The administration requests of the settings and user screens, through the devices' services to the stand-in's devices. */
@RunWith(RobolectricTestRunner.class)
public class AdministrationRequestsTest {

    /**
     * Passed as the security PIN to each admin request that takes one; loadKeyturnerAdvancedConfig
     * is the only request here without it.
     */
    private static final int PIN = 1234;

    /**
     * The cast exposes the service getters; a component of another type would throw
     * ClassCastException here.
     */
    private static FragmentInjectors.AppComponent app() {
        return (FragmentInjectors.AppComponent) App.getInstance().getComponent();
    }

    /**
     * Collects the user names from one listing request with the arguments 0 and 10; toList gathers
     * every event once the stream completes, and events of other types are skipped.
     */
    private static List<String> userNames(NukiDeviceApi openers, Authorization opener) {
        List<String> names = new ArrayList<>();
        for (Event event : PairedSmartLock.await(openers.requestAuthorizationEntries(opener, 0, 10, PIN, false).toList())) {
            if (event instanceof OpenerAuthorizationEntryReceivedEvent) {
                names.add(((OpenerAuthorizationEntryReceivedEvent) event).getEntry().getName());
            }
        }
        return names;
    }

    @Test
    public void anOpenersUserIsAddedListedAndRemoved() {
        // Removes all stored authorizations first, so the test pairs from an empty store.
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Opener device = (Opener) DevicesInRange.bringIntoRange("opener/pairing/54:D2:72:5E:6F:70");
        NukiDeviceApi openers = app().getOpenerService();
        // flatMap makes pairing start only after the connect request has emitted its result.
        Authorization opener = PairedSmartLock.await(openers.connect(new ScanResult2(device.nukiId, device.address, -60, device.name, false))
                .flatMap(openers::pair));

        GeneralDeviceAuthEntry guest = new GeneralDeviceAuthEntry(new CommonAuthEntry());
        guest.setName("Guest");
        AuthCreatedResult created = PairedSmartLock.await(openers.addAuthorization(opener, guest, PIN, false));
        // Pairing alone leaves one authorization on the device, so the added user sits at index 1;
        // its id must match the one the service returned.
        assertEquals(device.authorizations.get(1).authId, created.authId);
        assertTrue(userNames(openers, opener).contains("Guest"));

        // toSingleDefault turns the removal's completion into a value that can be awaited.
        PairedSmartLock.await(openers.removeAuthorization(opener, created.authId, false, PIN, false).toSingleDefault(true));
        assertFalse(userNames(openers, opener).contains("Guest"));
        // Back to the single authorization from pairing, so only the guest was removed.
        assertEquals(1, device.authorizations.size());
    }

    @Test
    public void aDoorsKeypadCodeListGivesTheDoorsEvents() {
        Door device = (Door) DevicesInRange.bringIntoRange("door/pairing/54:D2:72:11:22:33");
        DoorService doors = app().getDoorService();
        Authorization door = PairedSmartLock.await(doors.pair(new PairingRequest(device.nukiId, device.address, -60, device.name, false)));

        GeneralKeypadAuthEntry code = new GeneralKeypadAuthEntry(new CommonAuthEntry());
        code.setName("Cleaner");
        code.setCode(135792);
        // The first keypad code added to a freshly paired door gets id 1.
        assertEquals(1, PairedSmartLock.await(doors.addKeypadCode(door, code, PIN, false)).getId());

        List<String> names = new ArrayList<>();
        for (Event event : PairedSmartLock.await(doors.keypadCodes(door, 0, 10, PIN, false).toList())) {
            if (event instanceof DoorKeypadCodeReceivedEvent) {
                names.add(((DoorKeypadCodeReceivedEvent) event).getKeypadAuthEntry().getName());
            }
        }
        // Comparing the whole list also proves that exactly one code event came back.
        assertEquals(List.of("Cleaner"), names);
    }

    @Test
    public void aSmartLocksAdvancedConfigIsWrittenAsTheSettingsKeepItAndReadBack() {
        SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        KeyturnerService locks = app().getKeyturnerService();
        // as the admin settings and the auto lock screen set them
        lock.setLeaveHomeDuration(5);
        lock.buttonActionSingle = 3;
        lock.setUnlatchDuration(7);
        lock.setAutoLockDuration(600);
        lock.setMotorSpeed(1);
        // Sends the values just set on the Authorization; the read-back below maps them as
        // leave-home to lock-n-go timeout, single button action, unlatch, auto lock and motor
        // speed to speed mode.
        PairedSmartLock.await(locks.setAdvancedConfig(lock, PIN, false));

        // firstOrError takes the first config event and fails the test if the stream ends without
        // one.
        KeyturnerAdvancedConfigUpdatedEvent read = PairedSmartLock.await(locks.loadKeyturnerAdvancedConfig(lock, false).firstOrError());
        assertEquals(5, read.getLockNGoTimeout());
        assertEquals(3, read.getSingleButtonPressAction());
        assertEquals(7, read.getUnlatchDuration());
        assertEquals(600, read.getAutoLockTimeout());
        // The byte cast makes the assertion compare numbers rather than boxed values of different
        // types.
        assertEquals(1, (byte) read.getSpeedMode());
    }

    /**
     * The keypad codes lists ask the device for its keypad's info (accessory type 5) to learn the keypad's id, which a
     * fingerprint's enrolment needs: the smart lock with a keypad 2 paired names it in a keypad's event.
     */
    @Test
    public void aSmartLocksAccessoryInfoNamesItsPairedKeypad() {
        SmartLock device = PairedSmartLock.lock();
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad2/normal/54:D2:72:44:55:99");
        // Pairs the keypad with the lock, so the info request has a keypad to report.
        device.pairKeypad(keypad);
        Authorization lock = PairedSmartLock.pairAndStore(device);

        AccessoryInfoEvent info = PairedSmartLock.await(app().getKeyturnerService().getAccessoryInfo(lock, (byte) 5, PIN, true).firstOrError());
        assertTrue(info instanceof KeypadAccessoryInfoEvent);
        assertEquals(5, info.getStatus());
        // The reported accessory id must equal the keypad's own nukiId.
        assertEquals("the keypad's id, as the lists read it", keypad.nukiId, info.getAccessoryId());
    }
}
