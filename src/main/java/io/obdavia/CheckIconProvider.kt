/*
 * Builds a filled check-mark vector icon on first use and keeps it in a public mutable field, so
 * later calls return that same ImageVector.
 */
package io.obdavia

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

object CheckIconProvider {
    @JvmField
    var cachedCheck: ImageVector? = null

    @JvmStatic
    fun Icons.Filled.getCheckIcon(): ImageVector {
        var current = cachedCheck
        // Any vector already in the field is returned as is, including one assigned from outside.
        if (current != null) return current
        current = materialIcon(name = "Filled.Check") {
            materialPath {
                // Traces the tick in the default 24-unit viewport: a short stroke down-left, then
                // the long stroke up to (21, 7), closed back to the start.
                moveTo(9f, 16.17f)
                lineTo(4.83f, 12f)
                lineToRelative(-1.42f, 1.41f)
                lineTo(9f, 19f)
                lineTo(21f, 7f)
                lineToRelative(-1.41f, -1.41f)
                close()
            }
        }
        cachedCheck = current

        return current
    }
}
