/*
 * Supplies pointer-input helpers that run a gesture handler over and over. Each pass runs the
 * block and then waits until every pointer is lifted, so a new pass never starts while a finger
 * from the last gesture is still down.
 */
package io.obdavia

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.util.fastAll
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

/**
 * Checks only the event already received and suspends nothing.
 */
internal fun AwaitPointerEventScope.isAllPointersUp(): Boolean {
    val changes = currentEvent.changes
    for (i in changes.indices) {
        if (changes[i].pressed) {
            return false
        }
    }
    return true
}

/**
 * Returns at once if nothing is pressed. Otherwise it reads Final-pass events until one shows
 * every pointer released.
 */
internal suspend fun AwaitPointerEventScope.awaitAllPointersUp() {
    if (isAllPointersUp()) return
    do {
        val event = awaitPointerEvent(pass = PointerEventPass.Final)
        val allUp = event.changes.fastAll { !it.pressed }
    } while (!allUp)
}

/**
 * Loops while the caller's coroutine is active. The block may be called many times within one
 * pointer scope.
 */
suspend fun PointerInputScope.awaitEachGesture(
    block: suspend AwaitPointerEventScope.() -> Unit,
) {
    // Captured outside the restricted pointer scope, where it cannot be read.
    val currentContext = coroutineContext
    awaitPointerEventScope {
        while (currentContext.isActive) {
            try {
                block()
                awaitAllPointersUp()
            } catch (e: CancellationException) {
                if (currentContext.isActive) {
                    awaitAllPointersUp()
                } else {
                    throw e
                }
            }
        }
    }
}
