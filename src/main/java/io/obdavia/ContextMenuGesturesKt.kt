/*
 * Detects right-clicks for a Compose modifier. For each gesture it waits for a pointer event where
 * the secondary button is pressed and every change has just gone down, consumes that press, passes
 * its position to a callback and then consumes the matching release. contextMenuGestures wires
 * that callback to a ContextMenuPressHandler, so a right-click opens the given ContextMenuState.
 */
package io.obdavia

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Skips every event that is not a fresh secondary-button press on all pointers, then returns the
 * first change of the event that matches.
 */
private suspend fun AwaitPointerEventScope.awaitFirstRightClickDown(): PointerInputChange {
    var event: PointerEvent
    val changes = run {
        do {
            event = awaitPointerEvent()
        } while (
            !event.buttons.isSecondaryPressed
            || !event.changes.all { it.changedToDown() }
        )

        event.changes
    }

    return changes[0]
}

fun Modifier.contextMenuGestures(state: ContextMenuState): Modifier {
    // Keying on the state means recomposition restarts the handler when a different state is
    // passed.
    return this.pointerInput(ContextMenuGesturesKey, state) { onRightClickDown(ContextMenuPressHandler(state)) }
}

internal suspend fun PointerInputScope.onRightClickDown(onPress: (Offset) -> Unit) {
    return awaitEachGesture {
        val down = awaitFirstRightClickDown()
        down.consume()
        onPress(down.position)
        waitForUpOrCancellation()?.consume()
    }
}
