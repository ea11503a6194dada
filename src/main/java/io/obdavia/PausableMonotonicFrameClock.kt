package io.obdavia

import androidx.compose.runtime.MonotonicFrameClock

public class PausableMonotonicFrameClock(private val frameClock: MonotonicFrameClock) : MonotonicFrameClock {
    private val pauseQueue: PauseLatch = PauseLatch()

    // Suspends while paused, then hands the frame over to the wrapped clock.
    override suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R {
        pauseQueue.await()
        return frameClock.withFrameNanos(onFrame)
    }

    fun pause() {
        // Only later frames wait here; a call already past await still runs on frameClock.
        pauseQueue.close()
    }

    fun resume() {
        pauseQueue.open()
    }
}
