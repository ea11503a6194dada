/*
 * Builds editor bounds for a CursorAnchorInfo builder from a DecorationBoxBounds, using the same
 * rectangle for the editable area and for handwriting input.
 */
package io.obdavia

import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.EditorBoundsInfo

object CursorAnchorBounds {
    @JvmStatic
    fun applyDecorationBoxBounds(
        builder: CursorAnchorInfo.Builder,
        decorationBoxBounds: DecorationBoxBounds,
    ): CursorAnchorInfo.Builder {
        // Editor and handwriting bounds both come from toRect(). The caller's builder is returned
        // so the call can be chained.
        val editorBoundsInfo = EditorBoundsInfo.Builder()
            .setEditorBounds(decorationBoxBounds.toRect())
            .setHandwritingBounds(decorationBoxBounds.toRect())
            .build()
        return builder.setEditorBoundsInfo(editorBoundsInfo)
    }

}
