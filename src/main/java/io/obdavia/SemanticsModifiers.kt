/*
 * Modifier helpers that chain Compose semantics elements, plus a process-wide counter that hands
 * out integer ids.
 */
package io.obdavia

import androidx.compose.ui.Modifier

import androidx.compose.ui.semantics.AppendedSemanticsElement
import androidx.compose.ui.semantics.ClearAndSetSemanticsElement
import java.util.concurrent.atomic.AtomicInteger

/**
 * Atomic, so concurrent nextId calls never share a value; the first call returns 1.
 */
private var idCounter = AtomicInteger(0)

fun Modifier.appendSemantics(
    mergeDescendants: Boolean = false,
    properties: PreferenceWriter.() -> Unit,
): Modifier = this then AppendedSemanticsElement(
    mergeDescendants = mergeDescendants,
    properties = properties
)

fun nextId(): Int = idCounter.incrementAndGet()

/**
 * Unlike appendSemantics, this clears descendants' semantics and sets only the given properties.
 */
fun Modifier.clearAndSetSemantics(
    properties: PreferenceWriter.() -> Unit
): Modifier = this then ClearAndSetSemanticsElement(
    properties = properties
)
