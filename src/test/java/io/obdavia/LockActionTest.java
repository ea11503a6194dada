package io.obdavia;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A lock action as the auto unlock sends it: through the endpoint and the communication service to the device. */
@RunWith(RobolectricTestRunner.class)
public class LockActionTest {

    @Test
    public void unlockReachesTheLockAndItsAnswerComesBack() throws Exception {
        Authorization lock = new Authorization();
        lock.setNukiId(0x2B3C4D);
        lock.setDeviceType(0);
        lock.setName("Front door");
        lock.setKeyData(new byte[32]);
        lock.setMacAddress("54:D2:72:00:00:01");
        AuthorizationStore.store(lock, true);

        List<String> answers = new ArrayList<>();
        LockActionExecutor executor = new LockActionExecutor(ApplicationProvider.getApplicationContext(), lock, new LockActionExecutor.Callback() {
            @Override
            public void onLockActionResultReceived(int nukiId, boolean success, boolean errorFromDevice, Integer errorCode) {
                answers.add(nukiId + " " + success + " " + errorFromDevice + " " + errorCode);
            }

            @Override
            public void onStatusAccepted(int nukiId) {
                answers.add("accepted " + nukiId);
            }
        });
        executor.execute((byte) 1, false, false);
        // the service runs the operation on its own thread; its answer comes back on the main looper
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Bluetooth is off under Robolectric: the lock action's own result comes back, failed, under the
        // executor's transaction id (without an operation for the request, nothing would answer)
        assertEquals(Collections.singletonList(lock.getNukiId() + " false false 506"), answers);
    }
}
