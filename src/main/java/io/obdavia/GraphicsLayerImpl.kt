/*
 * Declares what a drawing layer implementation must offer. It draws onto a canvas, resizes and
 * moves, applies layer properties, maps offsets and bounds through its transform forward or
 * inverse, and hit-tests positions. It can also be destroyed, or reused with new draw and
 * parent-invalidation callbacks.
 */
package io.obdavia

import androidx.compose.ui.graphics.layer.GraphicsLayer

import androidx.compose.ui.geometry.MutableRect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal interface GraphicsLayerImpl {
    fun transform(matrix: FloatArray)

    fun mapOffset(point: Offset, inverse: Boolean): Offset

    fun resize(size: IntSize)

    fun draw(canvas: Canvas, parentLayer: GraphicsLayer?)

    fun destroy()

    fun reuseLayer(
        drawBlock: (Canvas, GraphicsLayer?) -> Unit,
        invalidateParentLayer: () -> Unit
    )

    fun isInLayer(position: Offset): Boolean

    fun mapBounds(rect: MutableRect, inverse: Boolean)

    fun updateLayerProperties(scope: GraphicsLayerScope)

    fun inverseTransform(matrix: FloatArray)

    fun invalidate()

    fun move(position: IntOffset)

    fun updateDisplayList()
}
