package io.obdavia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.hosts.server.AccountServer;
import io.obdavia.main.MainActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A lock action over MQTT: a regional lock whose remote channel is MQTT (as its states tell the app), out of the phone's
 * Bluetooth range but attached to the MQTT broker, unlocked from the launcher's list through the broker.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttLockActionTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aLockOnTheMqttChannelIsUnlockedFromTheListThroughTheBroker() {
        // a regional lock on the MQTT channel, paired as its type
        SmartLock lock = (SmartLock) DevicesInRange.bringIntoRange("regionallock/pairing/54:D2:72:6A:7B:8C");
        lock.remoteChannel = 1;
        PairedSmartLock.pairAndStore(lock);
        AccountServer.get().acceptAttestations();
        MainActivity launcher = Screen.open(MainActivity.class, null);
        // the list reads the lock's states, which tell its remote channel: the app takes the lock to MQTT; and the
        // start's attestation passed: the app holds the certificate the server issued
        Idle.until(() -> AuthorizationStore.getById(lock.nukiId).getChannelPreference() instanceof ConnectionState.MqttConnection);
        Idle.until(() -> SslState.INSTANCE.certificate() != null);
        // the lock, on its Wi-Fi and attached to the broker, leaves the phone's reach
        lock.online = true;
        lock.outOfRange();
        // the user leaves the app and comes back: the communication service starts anew, the socket opens with the
        // certificate and gives the app its ids, the MQTT client connects to the broker, and the list reads anew
        Screen.leaveAndComeBack(launcher);
        String unlock = app.getString(LabelRes.actionUnlock);
        Idle.until(() -> App.getInstance().communicationEndpoint.isMqttReady());

        Screen.button(launcher, unlock).performClick();

        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        Idle.until(() -> Screen.shown(launcher).contains("text: " + app.getString(R.string.state3)));
        assertEquals(1, lock.lastLockAction);
    }
}
