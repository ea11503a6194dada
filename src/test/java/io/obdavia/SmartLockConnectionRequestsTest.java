/*
 * Sends three KeyturnerService requests to the lock from PairedSmartLock.lock(): ending the BLE
 * connection, asking for pairing info, and redeeming an invitation with retryGeminiInvite. Each
 * call is awaited through PairedSmartLock.await, and a Completable is first turned into a Single
 * of true so it can be awaited the same way. The invitation test checks that the lock's key
 * changes, that the stored authorization picks up the new key, and that a later command still gets
 * through.
 */
package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.obdavia.core.communication.operation.keyturner.authorization_info.AuthorizationInfo;
import io.obdavia.hosts.devices.Device;
import io.obdavia.hosts.devices.SmartLock;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        // Only the mode changed since the first call, so this refusal comes from the mode alone.
        assertFalse(PairedSmartLock.await(locks().requestPairingInfo(device.address, device.nukiId, 0, "Phone", "Smart Lock")).getAllowed());
    }

    @Test
    public void anInvitationRedeemedOnTheLockGivesTheNewKeyThatLaterCommandsUse() {
        SmartLock device = PairedSmartLock.lock();
        Authorization lock = PairedSmartLock.pairAndStore(device);
        byte[] oldKey = device.authorizations.get(0).key;
        // as RedeemingInvitationWriter calls it after the lock refused an operation with 50
        ReadKeyData refused = new ReadKeyData(1);
        refused.setNukiId(lock.getNukiId());
        refused.setMacAddress(lock.getMacAddress());
        refused.setDeviceType(lock.getDeviceType());
        refused.version = lock.getAuthId();
        assertTrue(PairedSmartLock.await(locks().retryGeminiInvite(lock, refused).toSingleDefault(true)));
        byte[] newKey = device.authorizations.get(0).key;
        assertFalse(Arrays.equals(oldKey, newKey));
        // Polls up to 100 times, 50 ms apart (about 5 s), until the stored key matches the lock's
        // new one. Each pass idles the main looper so work posted there can run.
        for (int i = 0; i < 100 && !Arrays.equals(newKey, AuthorizationStore.getById(lock.getNukiId()).getKeyData()); i++) {
            PairedSmartLock.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // the writer stored the new key: the lock answers the app's next command
        assertArrayEquals(newKey, AuthorizationStore.getById(lock.getNukiId()).getKeyData());
        // Rereads the authorization from the store so readConfig uses the new key. The result
        // isn't checked; the line only has to get past await.
        PairedSmartLock.await(locks().readConfig(AuthorizationStore.getById(lock.getNukiId()), false));
    }
}
