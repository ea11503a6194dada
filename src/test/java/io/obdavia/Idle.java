package io.obdavia;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;

/** Lets the main looper run while the app's background work (its network calls) goes on. */
final class Idle {

    private Idle() {
    }

    /** Runs the main looper until done holds, for at most thirty seconds (CI's machines are slower than ours). */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(20);
        }
    }

    /**
     * Runs the main looper until done holds, for at most ten seconds, its clock going on by the time
     * waited, so that delayed work and animations run as they do on a phone.
     */
    static void untilClockRuns(BooleanSupplier done) {
        untilClockRuns(done, 10);
    }

    /** The same, for at most the given seconds (work on the device's own threads keeps pace with the clock). */
    static void untilClockRuns(BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for a while. */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(Math.min(20, millis));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
    }
}
