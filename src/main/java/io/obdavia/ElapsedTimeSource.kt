package io.obdavia

/**
 * A source of an elapsed time reading.
 */
public abstract class ElapsedTimeSource {
    /**
     * The current elapsed time reading.
     */
    public abstract val elapsedTime: Long
}
