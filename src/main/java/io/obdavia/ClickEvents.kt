/*
 * Decides when key events count as clicks and when a view's pressed state should be delayed.
 * isPress and isClick both need an enter-like key, on KeyDown and KeyUp respectively, so one
 * keystroke gives a press and then a click. tapTimeout holds the platform tap timeout as a Long.
 */
package io.obdavia

import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type

import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup

internal val tapTimeout = ViewConfiguration.getTapTimeout().toLong()

internal fun KeyEvent.isClick(): Boolean {
    return type == KeyEventType.KeyUp &&
            isEnter()
}
internal fun NodeHolder.isClickableView(): Boolean {
    return this.getLayoutNode().shouldDelayPressedState()
}
internal fun KeyEvent.isEnter(): Boolean {
    return key.nativeKeyCode in arrayOf(23, 66, 160)
}
/**
 * Walks up the ancestors while they are ViewGroups. It returns true at the first one that asks to
 * delay its children's pressed state, and false once it reaches a parent that is not a ViewGroup.
 */
internal fun View.shouldDelayPressedState(): Boolean {
    var parent = this.getParent()
    while (parent is ViewGroup) {
        if (parent.shouldDelayChildPressedState()) return true
        parent = parent.getParent()
    }
    return false
}
internal fun KeyEvent.isPress(): Boolean {
    return type == KeyEventType.KeyDown &&
            isEnter()
}
