package io.obdavia;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.SmartLock;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * How a lock action reads the stand-in lock's answers: a refusal before the lock accepts fails it; once the lock has
 * accepted, a lost connection still counts as done, but a blocked motor fails it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActionRulesTest {

    private final List<String> answers = new ArrayList<>();
    private SmartLock lock;
    private Runnable onAccepted = () -> { };
    private Consumer<SmartLock> shape = l -> { };
    private void unlock() {
        lock = PairedSmartLock.lock();
        Authorization paired = PairedSmartLock.pairAndStore(lock);
        shape.accept(lock);
        new LockActionExecutor(ApplicationProvider.getApplicationContext(), paired, new LockActionExecutor.Callback() {
            @Override
            public void onLockActionResultReceived(int nukiId, boolean success, boolean errorFromDevice, Integer errorCode) {
                answers.add(success + " " + errorFromDevice + " " + errorCode);
            }

            @Override
            public void onStatusAccepted(int nukiId) {
                answers.add("accepted");
                onAccepted.run();
            }
        }).execute((byte) 1, false, false);
        for (int i = 0; i < 100 && (answers.isEmpty() || answers.get(answers.size() - 1).equals("accepted")); i++) {
            PairedSmartLock.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aRefusalBeforeTheLockAcceptsFails() {
        // the lock's admin disabled this phone's authorization
        shape = l -> l.authorizations.get(0).enabled = false;
        unlock();
        assertEquals("false true", answers.get(0).substring(0, "false true".length()));
        assertEquals(SmartLock.LOCKED, lock.lockState);
    }

    @Test
    public void onceAcceptedALostConnectionStillCounts() {
        // a slow lock goes out of range while it turns: the accepted unlock is reported done
        shape = l -> l.turnMillis = 3000;
        onAccepted = () -> lock.outOfRange();
        unlock();
        assertEquals("accepted", answers.get(0));
        assertEquals("true false", answers.get(1).substring(0, "true false".length()));
    }

    @Test
    public void aRequestRightAfterAnUnansweredActionStillReachesTheLock() {
        // a slow lock: its unlock outlasts the dispatcher's 2 s BLE watchdog while the link is up
        shape = l -> l.turnMillis = 3000;
        unlock();
        assertEquals("accepted", answers.get(0));
        assertEquals(SmartLock.UNLOCKED, lock.lockState);
        // the unlock is not failed meanwhile, and the next request reaches the lock after it
        KeyturnerService locks = ((FragmentInjectors.AppComponent) App.getInstance().getComponent()).getKeyturnerService();
        PairedSmartLock.await(locks.readConfig(AuthorizationStore.getById(lock.nukiId), false));
    }

    @Test
    public void aBlockedMotorFailsTheAcceptedAction() {
        shape = l -> l.motorBlocked = true;
        unlock();
        assertEquals("accepted", answers.get(0));
        assertEquals("false true 805", answers.get(1));
        assertEquals(SmartLock.MOTOR_BLOCKED, lock.lockState);
    }
}
