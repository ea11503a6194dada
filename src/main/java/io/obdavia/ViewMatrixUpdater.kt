/*
 * A contract for transforming a float matrix for a given view.
 */
package io.obdavia

import android.view.View

interface ViewMatrixUpdater {
    fun transformMatrix(view: View, matrix: FloatArray)
}
