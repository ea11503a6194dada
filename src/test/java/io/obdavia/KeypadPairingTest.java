package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Keypad;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A keypad in pairing mode is paired as the keypad pairing screen does (KeypadManager.registerKeypad). */
@RunWith(RobolectricTestRunner.class)
public class KeypadPairingTest {

    @Test
    public void aFoundKeypadSharesAKeyAndTakesItsFactoryMaintenancePin() {
        Keypad keypad = (Keypad) DevicesInRange.bringIntoRange("keypad/pairing/54:D2:72:44:55:88");
        KeypadRepository2 keypads = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).keypadManagerProvider.get();

        // await blocks until the registration's result arrives, so the asserts below see the
        // finished pairing.
        DeviceInfo3 paired = PairedSmartLock.await(keypads.registerKeypad(new FoundKeypadDevice(keypad.nukiId, 12, -60, keypad.address), 0));

        // The key in the keypad's first authorization must equal the one the phone stored.
        assertArrayEquals(keypad.authorizations.get(0).key, paired.sharedKey);
        assertEquals(Device.Mode.NORMAL, keypad.mode);
        assertFalse(paired.isCustomMaintenancePin());
    }
}
