package io.obdavia;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.DeviceLogEntry;
import io.obdavia.hosts.devices.SmartLock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A lock action as the auto unlock sends it: through the endpoint and the communication service to the stand-in's lock. */
@RunWith(RobolectricTestRunner.class)
public class LockActionTest {

    @Test
    public void unlockReachesTheLockAndItsAnswerComesBack() {
        SmartLock lock = PairedSmartLock.lock();
        Authorization paired = PairedSmartLock.pairAndStore(lock);

        List<String> answers = new ArrayList<>();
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
            PairedSmartLock.sleep(100);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }

        // the lock accepted the unlock (the auto unlock's onStatusAccepted), turned and completed it
        assertEquals(Arrays.asList("accepted " + lock.nukiId, lock.nukiId + " true false"), answers);
        assertEquals(SmartLock.UNLOCKED, lock.lockState);
        DeviceLogEntry entry = lock.log.get(0);
        assertEquals(paired.getAuthId(), entry.authId);
        assertEquals(1, entry.data[0]);
    }
}
