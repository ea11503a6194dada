/*
 * Turns motion events on one axis into fling requests on a FlingTarget. updateTracking()
 * recomputes the minimum and maximum fling velocity into velocityLimits whenever the source,
 * device or axis changes. Each event is then added to a lazily obtained VelocityTracker, and its
 * velocity is scaled by the target's scroll factor. Depending on that velocity, a fling is
 * stopped, started with a clamped velocity, or both.
 */
package io.obdavia;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class MotionScroller {
    public final BoundsCalculator boundsCalculator;
    public final VelocityCalculator velocityCalculator;
    public final Context context;
    public final FlingTarget config;

    /**
     * Starting at -1 makes the first event count as a change, so the bounds are computed before
     * any velocity check.
     */
    public int lastAxis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    /**
     * Index 0 holds the minimum and index 1 the maximum fling velocity; while the minimum is
     * Integer.MAX_VALUE no fling is attempted and the tracker is released.
     */
    public final int[] velocityLimits = new int[]{Integer.MAX_VALUE, 0};
    /**
     * Velocity of the last fling started, or 0 when the target refused it; its sign is used to
     * detect a reversal.
     */
    public float velocity;
    public VelocityTracker velocityTracker;

    public MotionScroller(Context context, FlingTarget config) {
        this(context, config,
                MotionScroller::computeBounds,
                MotionScroller::computeVelocity);
    }

    public MotionScroller(
            Context context,
            FlingTarget config,
            BoundsCalculator boundsCalculator,
            VelocityCalculator velocityCalculator
    ) {
        this.context = context;
        this.config = config;
        this.boundsCalculator = boundsCalculator;
        this.velocityCalculator = velocityCalculator;
    }

    public void onMotionEvent(MotionEvent event, int axis) {
        boolean rangeChanged = updateTracking(event, axis);
        if (velocityLimits[0] != Integer.MAX_VALUE) {
            float delta = calculateVelocity(event, axis) * config.getScrollFactor();
            float sign = Math.signum(delta);
            // Reads as rangeChanged || (reversed && nonzero): with velocity 500 and delta -300 the
            // signs differ and the fling stops, while a delta of 0 never stops it.
            if (rangeChanged || sign != Math.signum(velocity) && sign != 0) {
                config.stopFling();
            }

            // Only deltas at least as large as the minimum start a fling: with limits 50 and 8000,
            // a delta of 12000 is clamped to 8000, and a delta of -30 is ignored, leaving velocity
            // as it was.
            if (!(Math.abs(delta) < (float) velocityLimits[0])) {
                float adjusted = Math.max(
                        -(float) velocityLimits[1], Math.min(delta, (float) velocityLimits[1]));
                velocity = config.startFling(adjusted) ? adjusted : 0.0F;
            }
        } else if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final boolean updateTracking(MotionEvent event, int axis) {
        int source = event.getSource();
        int deviceId = event.getDeviceId();
        if (lastSource == source && lastDeviceId == deviceId && lastAxis == axis) {
            return false;
        } else {
            // Writes the new limits into velocityLimits in place.
            boundsCalculator.computeBounds(context, velocityLimits, event, axis);
            lastSource = source;
            lastDeviceId = deviceId;
            lastAxis = axis;
            return true;
        }
    }

    public final float calculateVelocity(MotionEvent event, int axis) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityCalculator.computeVelocity(velocityTracker, event, axis);
    }

    public static void computeBounds(
            Context context,
            int[] bounds,
            MotionEvent event,
            int axis
    ) {
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        bounds[0] = ViewConfigurationHelper.getMinimumFlingVelocity(context, viewConfig, event.getDeviceId(), axis, event.getSource());
        bounds[1] = ViewConfigurationHelper.getMaximumFlingVelocity(context, viewConfig, event.getDeviceId(), axis, event.getSource());
    }

    public static float computeVelocity(VelocityTracker velocityTracker, MotionEvent motionEvent,
                                         int axis) {
        VelocityTrackerHelper.addMovement(velocityTracker, motionEvent);
        // Units of 1000 give the velocity per second.
        VelocityTrackerHelper.computeCurrentVelocity(velocityTracker, 1000);
        return VelocityTrackerHelper.getAxisVelocity(velocityTracker, axis);
    }

    public interface BoundsCalculator {
        void computeBounds(Context context, int[] bounds, MotionEvent event, int axis);
    }

    public interface VelocityCalculator {
        float computeVelocity(VelocityTracker tracker, MotionEvent event, int axis);
    }
}
