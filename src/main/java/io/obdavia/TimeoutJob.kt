/*
 * Waits timeoutMillis in total, then resumes the continuation that b returns for the coroutine, if
 * it is non-null, with a PointerEventTimeoutCancellationException carrying timeoutMillis.
 */
package io.obdavia

import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class TimeoutJob(
    private val timeoutMillis: Long,
    private val coroutine: SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The two delays sum to timeoutMillis; a non-positive delay returns at once.
        delay(timeoutMillis - 1)
        delay(1)
        // Fail the pending pointer-event wait once the timeout has elapsed
        SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine.b(coroutine)?.resumeWithException(
            PointerEventTimeoutCancellationException(timeoutMillis),
        )
    }
}
