/*
 * Holds where a selection handle is drawn, its text direction and whether it shows.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.ResolvedTextDirection

internal data class SelectionHandleInfo(
    val handle: Handle,
    val position: Offset,
    val anchor: ResolvedTextDirection,
    val visible: Boolean
)
