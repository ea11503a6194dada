/*
 * Pairs the lock from PairedSmartLock.lock() through KeyturnerService in two ways: once with a key
 * both sides derive, and once through pairGemini with a shared key given up front. After a
 * success, the lock's first held authorization must match the returned one in auth id and key, and
 * the lock must be back in normal mode. When the lock is already in normal mode, each pairing
 * fails and the lock keeps no authorization.
 */
package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.result.keyturner.PairingResult;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.DeviceAuthorization;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.service.adapter.exceptions.ResultException;
import io.reactivex.Single;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A smart lock's pairing as the pairing screen runs it (KeyturnerService.pair), with the stand-in's lock. */
@RunWith(RobolectricTestRunner.class)
public class SmartLockPairingTest {

    @Test
    public void pairingEndsWithTheLocksAuthIdAndTheKeyBothSidesDerive() {
        SmartLock lock = PairedSmartLock.lock();
        Authorization paired = PairedSmartLock.await(PairedSmartLock.pairing(lock));

        // the lock checked every authenticator of the exchange and keeps the authorization the app confirmed
        DeviceAuthorization held = lock.authorizations.get(0);
        assertEquals(held.authId, paired.getAuthId());
        assertArrayEquals(held.key, paired.getKeyData());
        assertEquals("Phone", held.name);
        assertEquals(App.getInstance().getAppId(), held.appId);
        assertEquals(lock.nukiId, paired.getNukiId());
        assertEquals(lock.address, paired.getMacAddress());
        assertEquals(Device.Mode.NORMAL, lock.mode);
    }

    @Test
    public void aLockOutOfPairingModeRefusesAndThePairingSaysSo() {
        SmartLock lock = PairedSmartLock.lock();
        lock.mode = Device.Mode.NORMAL;
        try {
            PairedSmartLock.await(PairedSmartLock.pairing(lock));
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it if the pairing wrongly succeeds.
            throw new AssertionError("paired with a lock out of pairing mode");
        } catch (RuntimeException e) {
            // The failure must arrive as a RuntimeException whose cause is a ResultException
            // carrying the PairingResult. Any other shape fails the test with a cast exception or
            // a null pointer.
            PairingResult result = (PairingResult) ((ResultException) e.getCause()).getResult();
            assertTrue(result.isError());
            assertTrue(result.getPairingNotAllowed());
        }
        assertTrue(lock.authorizations.isEmpty());
    }

    /** A pairing with a key already shared with the lock, as the app builds it (KeyturnerService.pairGemini). */
    private static Single<Authorization> pairingWithSharedKey(SmartLock lock, byte[] key) {
        KeyturnerService service = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();
        return service.pairGemini(lock.address, lock.nukiId, App.getInstance().getAppId(), "Phone",
                SessionKey.of(lock.securityPin), key, "Smart Lock");
    }

    @Test
    public void aPairingWithTheSharedKeyEndsWithTheLocksIdsAndThatKey() {
        SmartLock lock = PairedSmartLock.lock();
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) 7);
        // The lock is given the same key the app passes, so both sides start from the same 32
        // bytes of 7.
        lock.sharedPairingKey = key;
        Authorization paired = PairedSmartLock.await(pairingWithSharedKey(lock, key));

        DeviceAuthorization held = lock.authorizations.get(0);
        assertEquals(held.authId, paired.getAuthId());
        assertArrayEquals(key, held.key);
        // Both sides end with exactly the given key rather than a newly derived one.
        assertArrayEquals(key, paired.getKeyData());
        assertEquals(lock.nukiId, paired.getNukiId());
        assertEquals(lock.address, paired.getMacAddress());
        assertEquals(Device.Mode.NORMAL, lock.mode);
    }

    @Test
    public void aLockOutOfPairingModeRefusesThePairingWithTheSharedKey() {
        SmartLock lock = PairedSmartLock.lock();
        lock.sharedPairingKey = new byte[32];
        lock.mode = Device.Mode.NORMAL;
        try {
            // Both sides hold equal keys here, so the refusal comes from the mode alone.
            PairedSmartLock.await(pairingWithSharedKey(lock, new byte[32]));
            throw new AssertionError("paired with a lock out of pairing mode");
        } catch (RuntimeException e) {
            assertTrue(((PairingResult) ((ResultException) e.getCause()).getResult()).getPairingNotAllowed());
        }
        assertTrue(lock.authorizations.isEmpty());
    }
}
