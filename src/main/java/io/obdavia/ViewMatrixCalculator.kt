/*
 * Builds, as a float array, the matrix that maps a view's local coordinates to window coordinates.
 * transformMatrix resets the matrix, then walks up the parent chain. The top view adds its window
 * location, and each descendant adds its left and top offset. Every view subtracts its own scroll
 * and pre-concatenates its non-identity transform. tmpMatrix is scratch space passed to every
 * concat and translate call.
 */
package io.obdavia

import android.graphics.Matrix
import android.view.View

class ViewMatrixCalculator(private val tmpMatrix: FloatArray) : ViewToWindowTransform {
    private val locationBuffer: IntArray = IntArray(2)

    override fun transformMatrix(view: View, matrix: FloatArray) {
        MatrixValues.reset(matrix)
        computeViewMatrix(view, matrix)
    }

    public fun concatMatrix(matrix: FloatArray, other: Matrix) {
        AndroidMatrixConversion.setFrom(tmpMatrix, other)
        MatrixMath.preTransform(matrix, tmpMatrix)
    }

    public fun translateMatrix(matrix: FloatArray, x: Float, y: Float) {
        MatrixMath.preTranslate(matrix, x, y, tmpMatrix)
    }

    public fun computeViewMatrix(view: View, matrix: FloatArray) {
        val parent = view.parent
        if (parent is View) {
            // Recursing first puts the ancestors' transforms on the left. A point is then mapped
            // by this view's own transform first and by the top view's last.
            computeViewMatrix(parent, matrix)
            translateMatrix(matrix, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            translateMatrix(matrix, view.left.toFloat(), view.top.toFloat())
        } else {
            val buffer = this.locationBuffer
            view.getLocationInWindow(buffer)
            translateMatrix(matrix, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            translateMatrix(matrix, buffer[0].toFloat(), buffer[1].toFloat())
        }
        val matrixValue = view.matrix
        if (!matrixValue.isIdentity) {
            concatMatrix(matrix, matrixValue)
        }
    }
}
