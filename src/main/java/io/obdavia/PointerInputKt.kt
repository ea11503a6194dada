/*
 * Builds pointer-input modifiers around suspend handlers running in a PointerInputScope.
 * createPointerInput wraps a handler in a standalone PointerInputModifier. The suspendPointerInput
 * overloads append a keyed SuspendPointerInputElement to an existing Modifier chain. Two shared
 * top-level values are also defined.
 */
package io.obdavia

import androidx.compose.ui.input.pointer.PointerInputModifier

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.SuspendPointerInputElement

val emptyPointerScope = EmptyPointerScope(emptyList())

val emptyStackTrace = emptyArray<StackTraceElement>()

fun createPointerInput(
    pointerInputHandler: suspend PointerInputScope.() -> Unit
): PointerInputModifier =
    SuspendPointerInputModifierImpl(null, null, null, pointerInputHandler)

/**
 * The key is passed to SuspendPointerInputElement; in Compose, a changed key restarts the block.
 */
fun Modifier.suspendPointerInput(
    key1: Any?,
    block: suspend PointerInputScope.() -> Unit
): Modifier = this then SuspendPointerInputElement(key1, pointerInputHandler = block)


/**
 * Two-key variant: a change in either key restarts the block.
 */
fun Modifier.suspendPointerInput(
    key1: Any?,
    key2: Any?,
    block: suspend PointerInputScope.() -> Unit
): Modifier = this then SuspendPointerInputElement(key1, key2, pointerInputHandler = block)
