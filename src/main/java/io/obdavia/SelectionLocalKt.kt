/*
 * Supplies an optional selection registry through composition; isSelected returns false when the
 * registry or its state is null.
 */
package io.obdavia

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val SelectionLocal: ProvidableCompositionLocal<SelectableRegistry?> = compositionLocalOf { null }

fun SelectableRegistry?.isSelected(selectableId: Long): Boolean {
    return this?.selectionState?.contains(selectableId) ?: false
}
