/*
 * Gives Compose a frame clock driven by the main thread's Choreographer: each withFrameNanos call
 * posts one frame callback and suspends until the frame runs.
 */
package io.obdavia

import android.view.Choreographer
import androidx.compose.runtime.MonotonicFrameClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

object AndroidFrameClock : MonotonicFrameClock {
    /**
     * Choreographer instances are per thread, so the instance is fetched on the main thread.
     */
    private val choreographer: Choreographer = runBlocking(Dispatchers.Main.immediate) {
        Choreographer.getInstance()
    }

    override suspend fun <R> withFrameNanos(
            onFrame: (frameTimeNanos: Long) -> R
    ): R = suspendCancellableCoroutine { continuation ->
        val callback = Choreographer.FrameCallback {
            // Resumes with onFrame's result, or with the exception it threw.
            continuation.resumeWith(runCatching { onFrame(it) })
        }
        choreographer.postFrameCallback(callback)
        // Takes the callback back out if the caller is cancelled before the frame arrives.
        continuation.invokeOnCancellation {
            choreographer.removeFrameCallback(callback)
        }
    }
}
