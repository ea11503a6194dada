/*
 * Fills the caller's 16-value matrix array with a view's global transform, shifted by the gap
 * between where its topmost View ancestor sits in the window and where it sits on screen.
 */
package io.obdavia

import android.graphics.Matrix
import android.view.View
import androidx.compose.ui.graphics.setFrom
import androidx.compose.ui.graphics.Matrix as ComposeMatrix

class ViewTransformMapper : ViewMatrixUpdater {
    val matrix = Matrix()
    val location = IntArray(2)

    override fun transformMatrix(view: View, values: FloatArray) {
        matrix.reset()
        view.transformMatrixToGlobal(matrix)

        var root = view
        while (root.parent.let { it is View }) {
            root = root.parent as View
        }

        root.getLocationOnScreen(location)
        val screenLeft = location[0]
        val screenTop = location[1]

        // This call reuses location, so the screen offsets must be read out first.
        root.getLocationInWindow(location)
        val localLeft = location[0]
        val localTop = location[1]

        matrix.postTranslate(
            (localLeft - screenLeft).toFloat(),
            (localTop - screenTop).toFloat()
        )
        ComposeMatrix(values).setFrom(matrix)
    }
}
