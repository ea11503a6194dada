/*
 * Checks the lock's Wi-Fi status through the app's KeyturnerService twice: once before the lock is
 * told to join a network, when it reports no connection, and once after connectToNetwork, when it
 * reports the joined network's name, signal and a connected flag.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Asking the stand-in's smart lock for its Wi-Fi connection status (message 0x0084), before and after it joins a network. */
@RunWith(RobolectricTestRunner.class)
public class WifiStatusOperationTest {

    @Test
    public void theStatusGivesTheNetworkTheLockJoined() {
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        // The injected component is cast to FragmentInjectors.AppComponent to reach the same
        // KeyturnerService that the app uses.
        KeyturnerService locks = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();

        assertFalse(PairedSmartLock.await(locks.readWifiAndSseStatus(lock)).getWifiConnected());

        // connectToNetwork gives a Completable; toSingleDefault(true) turns it into a Single so
        // that await can block until the lock has answered.
        PairedSmartLock.await(locks.connectToNetwork(lock, "Office", (byte) 3, "staff only", 1234).toSingleDefault(true));
        SmartLockRequestConnectionStatusResult status = PairedSmartLock.await(locks.readWifiAndSseStatus(lock));
        assertEquals("Office", status.getSsid());
        assertEquals(47, status.getSignal());
        assertTrue(status.getWifiConnected());
    }
}
