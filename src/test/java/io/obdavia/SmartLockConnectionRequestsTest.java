package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.operation.keyturner.authorization_info.AuthorizationInfo;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.SmartLock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The smart lock's connection and pairing requests of KeyturnerService, through the stand-in's lock. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockConnectionRequestsTest {

    private static KeyturnerService locks() {
        return ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();
    }

    @Test
    public void theLockEndsTheConnectionWhenAsked() {
        SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        assertTrue(PairedSmartLock.await(locks().endBleConnection(lock.getMacAddress(), lock.getNukiId()).toSingleDefault(true)));
    }

    @Test
    public void aLockGivesItsPairingKeyOnlyInPairingMode() {
        SmartLock device = PairedSmartLock.lock();
        AuthorizationInfo info = PairedSmartLock.await(locks().requestPairingInfo(device.address, device.nukiId, 0, "Phone", "Smart Lock"));
        assertTrue(info.getAllowed());
        assertArrayEquals(device.keyPair.getPublicKey(), info.getAuthKey());

        device.mode = Device.Mode.NORMAL;
        assertFalse(PairedSmartLock.await(locks().requestPairingInfo(device.address, device.nukiId, 0, "Phone", "Smart Lock")).getAllowed());
    }
}
