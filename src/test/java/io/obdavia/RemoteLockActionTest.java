package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.main.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A lock action over the server's web socket: a lock paired through the app and registered with the server's socket,
 * out of the phone's Bluetooth range but reachable over the web (its Wi-Fi), unlocked and locked again from the launcher's list.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteLockActionTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aRegisteredLockOutOfRangeIsUnlockedFromTheListOverTheWeb() {
        AccountServer.get().acceptAttestations();
        SmartLock lock = PairedSmartLock.lock();
        Authorization paired = PairedSmartLock.pairAndStore(lock);
        int configsRead = lock.configsRead;
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state1)));
        // the list's first read of the lock, its config after its state, is done while the lock is in reach
        Idle.until(() -> lock.configsRead > configsRead);
        // the start's attestation passed: the app holds the client certificate the server's socket takes
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        // the app registers the lock with the server's socket, as it does for a device whose remote channel is the socket
        KeyturnerService keyturners = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();
        keyturners.registerOnSse(paired).subscribe(() -> { }, error -> { });
        Idle.until(() -> AuthorizationStore.getById(lock.nukiId).isRegistered());

        // the lock, on its Wi-Fi, is out of the phone's reach
        lock.online = true;
        lock.outOfRange();
        Idle.until(() -> !lock.connected());
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state3)));
        assertEquals(1, lock.lastLockAction);
        // and locked again over the web: the phone still knows the lock's Bluetooth link is gone
        Screen.button(launcher, app.getString(LabelRes.actionLock)).performClick();
        Idle.until(() -> lock.lockState == SmartLock.LOCKED);
    }

    /**
     * A lock not registered with the server, out of range while the app's socket is open: the lock action's failed
     * Bluetooth attempt is not tried again over the socket, which can't reach the lock; the list says it was not reached.
     */
    @Test
    public void anUnregisteredLockOutOfRangeIsNotTriedOverTheOpenSocket() {
        AccountServer.get().acceptAttestations();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state1)));
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        // the user leaves the app and comes back: the socket opens with the certificate
        Screen.leaveAndComeBack(launcher);
        Idle.until(() -> App.getInstance().communicationEndpoint.isSocketConnected());

        lock.outOfRange();
        Screen.button(launcher, app.getString(LabelRes.actionUnlock)).performClick();

        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: " + app.getString(R.string.error_handler_506)));
        assertEquals(SmartLock.LOCKED, lock.lockState);
    }
}
