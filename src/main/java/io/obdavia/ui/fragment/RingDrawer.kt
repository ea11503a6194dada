/*
 * Draw callback that clips the canvas to a full 360-degree arc around the animated bounds and
 * draws the ring image inside that clip.
 */
package io.obdavia.ui.fragment

import io.obdavia.AnimVector
import io.obdavia.AnimatedValue
import io.obdavia.BitmapImage
import io.obdavia.DrawingCanvas
import io.obdavia.DrawingScope
import io.obdavia.ObservedValue
import io.obdavia.PathFactory
import io.obdavia.RectOps
import io.obdavia.RingGeometry
import io.obdavia.SizeValue

class RingDrawer(
    private val progressState: ObservedValue<RingGeometry>,
    private val animationState: AnimatedValue<Float, AnimVector>,
    private val ringBrush: BitmapImage,
    private val colorState: ObservedValue<SizeValue>
) : (DrawingScope) -> Unit {
    override fun invoke(scope: DrawingScope) {
        val canvas = scope.drawContext().canvas()
        val path = PathFactory.create()
        // Despite its name, this holds a rect: progressState's bounds inflated by the current
        // animation value.
        val sweepAngle = RectOps.inflate(progressState.value.bounds(), animationState.currentValue())
        path.addArc(sweepAngle, 0f, 360f)
        // The save and restore pair keeps the clip from reaching later drawing in the same scope.
        canvas.save()
        DrawingCanvas.clipPath(canvas, path, 0, 2, null)
        DrawingScope.drawImage(scope, ringBrush, 0L, 0L, 0L, colorState.value.packedSize(), 0.0f, null, null, 0, 0, 1006, null)
        canvas.restore()
    }
}
