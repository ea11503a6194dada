package io.obdavia;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.DeviceLogEntry;
import io.obdavia.hosts.devices.DevicesInRange;
import io.obdavia.hosts.devices.Opener;
import io.obdavia.hosts.devices.SmartLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lock action as the auto unlock sends it: through the endpoint and the communication service to the stand-in's lock or opener. */
@RunWith(RobolectricTestRunner.class)
public class LockActionTest {

    @Test
    public void unlockReachesTheLockAndItsAnswerComesBack() {
        SmartLock lock = PairedSmartLock.lock();
        Authorization paired = PairedSmartLock.pairAndStore(lock);

        List<String> answers = new ArrayList<>();
        // Each callback appends a string to answers, so the list keeps the order in which the
        // executor reported.
        LockActionExecutor executor = new LockActionExecutor(ApplicationProvider.getApplicationContext(), paired, new LockActionExecutor.Callback() {
            @Override
            public void onLockActionResultReceived(int nukiId, boolean success, boolean errorFromDevice, Integer errorCode) {
                answers.add(nukiId + " " + success + " " + errorFromDevice);
            }

            @Override
            public void onStatusAccepted(int nukiId) {
                answers.add("accepted " + nukiId);
            }
        });
        executor.execute((byte) 1, false, false);
        // the service runs the operation on its own thread; its answers come back on the main looper
        for (int i = 0; i < 100 && answers.size() < 2; i++) {
            // The loop runs at most 100 rounds of 100 ms, about ten seconds, and the asserts then
            // run on whatever has arrived.
            PairedSmartLock.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }

        // the lock accepted the unlock (the auto unlock's onStatusAccepted), turned and completed it
        assertEquals(Arrays.asList("accepted " + lock.nukiId, lock.nukiId + " true false"), answers);
        assertEquals(SmartLock.UNLOCKED, lock.lockState);
        DeviceLogEntry entry = lock.log.get(0);
        assertEquals(paired.getAuthId(), entry.authId);
        // The first byte of the log entry's data equals the action byte 1 passed to execute.
        assertEquals(1, entry.data[0]);
    }

    @Test
    public void ringToOpenReachesTheOpener() {
        // Deletes every stored authorization, so the phone holds only the opener about to be
        // paired.
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }
        Opener opener = (Opener) DevicesInRange.bringIntoRange("opener/pairing/54:D2:72:5E:6F:70");
        // the opener pairing screen's steps: connect (pair with the opener found) and store it
        NukiDeviceApi openers = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getOpenerService();
        // Connect and pair run as one chain, and await blocks until the chain yields the
        // authorization.
        Authorization paired = PairedSmartLock.await(openers.connect(new ScanResult2(opener.nukiId, opener.address, -60, opener.name, false))
                .flatMap(openers::pair));
        assertEquals(opener.nukiId, paired.getNukiId());

        List<String> answers = new ArrayList<>();
        new LockActionExecutor(ApplicationProvider.getApplicationContext(), paired, new LockActionExecutor.Callback() {
            @Override
            public void onLockActionResultReceived(int nukiId, boolean success, boolean errorFromDevice, Integer errorCode) {
                answers.add(nukiId + " " + success + " " + errorFromDevice);
            }

            // Acceptance is ignored here, so the loop below waits only for the first result.
            @Override
            public void onStatusAccepted(int nukiId) {
            }
        }).execute((byte) 1, false, false);
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            PairedSmartLock.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }

        // Expects exactly one answer: a success without a device error.
        assertEquals(Arrays.asList(opener.nukiId + " true false"), answers);
        assertEquals(Opener.RING_TO_OPEN_ACTIVE, opener.lockState);
    }
}
