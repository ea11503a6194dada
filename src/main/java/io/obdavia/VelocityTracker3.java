/*
 * Estimates velocity along AXIS_SCROLL from recent motion events. addMovement records each event's
 * scroll value and time in a 20-slot ring buffer, restarting whenever the gap since the previous
 * sample exceeds 40 ms. computeCurrentVelocity turns the stored samples into one clamped velocity
 * that getAxisVelocity reports. Samples more than 100 ms older than the newest are dropped during
 * estimation, which also lowers sampleCount for later calls.
 */
package io.obdavia;

import android.view.MotionEvent;

public class VelocityTracker3 {

    private static final int MAX_TRACKER_COUNT  = 20;
    private static final int MAX_AGE_MILLIS     = 40;
    private static final int HORIZON_MILLIS     = 100;
    public final         float[] positions      = new float[MAX_TRACKER_COUNT];
    public final         long[]  timestamps     = new long[MAX_TRACKER_COUNT];
    public               float   velocity       = 0;
    public               int     sampleCount    = 0;
    /**
     * headIndex is the newest sample; the live window runs from headIndex - (sampleCount - 1)
     * forward, modulo 20.
     */
    public               int     headIndex      = 0;

    public void addMovement(MotionEvent ev) {
        long eventTime = ev.getEventTime();
        // Compares with the previous newest sample before advancing, so a pause longer than 40 ms
        // starts a fresh window with this event as its only sample.
        if (sampleCount != 0 && eventTime - timestamps[headIndex] > MAX_AGE_MILLIS) {
            clear();
        }
        headIndex = (headIndex + 1) % MAX_TRACKER_COUNT;
        // Once the buffer is full the count stays at 20 and the write below overwrites the oldest
        // slot.
        if (sampleCount != MAX_TRACKER_COUNT) {
            ++sampleCount;
        }
        // Each stored value is treated by the estimate as the movement of the segment ending at
        // this sample.
        positions[headIndex] = ev.getAxisValue(MotionEvent.AXIS_SCROLL);
        timestamps[headIndex] = eventTime;
    }

    public final void clear() {
        // headIndex and the arrays are left as they are; with sampleCount at 0 the old slots are
        // ignored.
        sampleCount = 0;
        velocity = 0;
    }

    public void computeCurrentVelocity(int units, float maxVelocity) {
        // units scales the per-millisecond estimate, e.g. 0.2 per ms with units 1000 gives 200;
        // clamping uses the absolute value, so the sign of maxVelocity does not matter.
        velocity = estimateVelocity() * units;
        if (velocity < -Math.abs(maxVelocity)) {
            velocity = -Math.abs(maxVelocity);
        } else if (velocity > Math.abs(maxVelocity)) {
            velocity = Math.abs(maxVelocity);
        }
    }

    public float getAxisVelocity(int axis) {
        if (axis != MotionEvent.AXIS_SCROLL) {
            return 0;
        }
        return velocity;
    }

    public final float estimateVelocity() {
        if (sampleCount < 2) return 0f;
        int origin = headIndex;
        // Slot of the oldest live sample: with headIndex 3 and 5 samples it is (3 + 20 - 4) % 20 =
        // 19.
        int index = (origin + MAX_TRACKER_COUNT - (sampleCount - 1)) % MAX_TRACKER_COUNT;
        long newest = timestamps[origin];
        long oldest = timestamps[index];
        // Drop samples that are older than the time horizon.
        while (newest - oldest > HORIZON_MILLIS) {
            // The loop stops at the latest when index reaches the newest sample, whose time
            // difference is 0.
            sampleCount--;
            index = (index + 1) % MAX_TRACKER_COUNT;
            oldest = timestamps[index];
        }
        if (sampleCount < 2) {
            return 0f;
        } else if (sampleCount == 2) {
            // With two samples the velocity is the later sample's value over the gap, e.g. 2 over
            // 10 ms gives 0.2; equal timestamps return 0 to avoid dividing by zero.
            int nextIndex = (index + 1) % MAX_TRACKER_COUNT;
            long nextTime = timestamps[nextIndex];
            if (oldest == nextTime) {
                return 0f;
            }
            float nextPosition = positions[nextIndex];
            return nextPosition / (float) (nextTime - oldest);
        } else {
            float accMomentum = 0f;
            int changeCount = 0;
            for (int sampleIndex = 0; sampleIndex < sampleCount - 1; sampleIndex++) {
                int currentIndex = (sampleIndex + index) % MAX_TRACKER_COUNT;
                long currentTime = timestamps[currentIndex];
                int nextIndex = (currentIndex + 1) % MAX_TRACKER_COUNT;
                long nextTime = timestamps[nextIndex];
                // Segments with equal timestamps are skipped and not counted.
                if (nextTime == currentTime) {
                    continue;
                }
                changeCount++;
                float previousVelocity = applyMomentum(accMomentum);
                float segmentVelocity = positions[nextIndex] / (float) (nextTime - currentTime);
                // Adds the gap between this segment's velocity and the velocity implied so far,
                // weighted by the segment's speed.
                accMomentum += (segmentVelocity - previousVelocity) * Math.abs(segmentVelocity);
                if (changeCount == 1) {
                    // Halving the first term makes a single segment round-trip: velocity 0.2 gives
                    // 0.2 × 0.2 × 0.5 = 0.02, which applyMomentum turns back into 0.2.
                    accMomentum *= 0.5f;
                }
            }
            return applyMomentum(accMomentum);
        }
    }

    /**
     * Maps an accumulated term back to a velocity as sign times sqrt(2·|f|); 0.02 gives 0.2 and
     * -0.02 gives -0.2.
     */
    public static float applyMomentum(float f) {
        float magnitude = Math.abs(f);
        float sqrt = (float) Math.sqrt(2 * magnitude);
        return (f < 0 ? -1f : 1f) * sqrt;
    }
}
