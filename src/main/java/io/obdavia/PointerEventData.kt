package io.obdavia

import androidx.compose.ui.input.pointer.PointerInputChange

import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers

import android.view.MotionEvent

/**
 * Pointer changes of one input event, with the internal event they came from, if any.
 */
class PointerEventData(
    val changes: List<PointerInputChange>,
    /** The internal event these changes were created from, if any. */
    val internalPointerEvent: InternalPointerEvent?,
) {

    /**
     * Buttons that are pressed during the event.
     */
    val buttons = PointerButtons(motionEvent()?.buttonState ?: 0)

    /**
     * Keyboard modifiers that were active during the event.
     */
    val keyboardModifiers = PointerKeyboardModifiers(motionEvent()?.metaState ?: 0)

    /**
     * The type of the event.
     */
    var eventType: PointerEventType = computeEventType()

    /**
     * With a MotionEvent, the type follows its masked action. Without one, the type is inferred
     * from the changes.
     */
    fun computeEventType(): PointerEventType {
        val motionEvent = motionEvent()
        if (motionEvent != null) {
            // actionMasked strips the pointer index, so secondary pointers map the same way as the
            // primary one.
            return when (motionEvent.actionMasked) {
                MotionEvent.ACTION_DOWN -> PointerEventType.Press
                MotionEvent.ACTION_MOVE -> PointerEventType.Move
                MotionEvent.ACTION_UP -> PointerEventType.Release
                MotionEvent.ACTION_HOVER_MOVE -> PointerEventType.Move
                MotionEvent.ACTION_HOVER_ENTER -> PointerEventType.Enter
                MotionEvent.ACTION_HOVER_EXIT -> PointerEventType.Exit
                MotionEvent.ACTION_SCROLL -> PointerEventType.Scroll
                MotionEvent.ACTION_POINTER_DOWN -> PointerEventType.Press
                MotionEvent.ACTION_POINTER_UP -> PointerEventType.Release
                else -> PointerEventType.Unknown
            }
        }
        // The first change that went up or down decides. Within each change, Release is checked
        // before Press.
        for (change in changes) {
            if (change.changedToUp()) return PointerEventType.Release
            if (change.changedToDown()) return PointerEventType.Press
        }
        // With no up or down change, including for an empty list, the event is treated as a move.
        return PointerEventType.Move
    }

    fun motionEvent(): MotionEvent? = internalPointerEvent?.motionEvent

    /**
     * Without an internal event there are no buttons and no modifiers, and the type comes from the
     * changes alone.
     */
    constructor(changes: List<PointerInputChange>) : this(changes, null)
}
