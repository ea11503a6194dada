/*
 * Satisfies the drawing surface contract while refusing every operation. Each method, covering
 * clipping, transforms, save and restore, layers and every draw call, throws
 * UnsupportedOperationException without reading its arguments. Nothing is recorded or drawn and no
 * state changes. An exception from here therefore means some code tried to use a surface of this
 * type for real drawing.
 */
package io.obdavia

class UnsupportedCanvas : DrawingSurface {
    override fun clipRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        clipOp: Int
    ) {
        // Clipping throws too, so even preparing a region before drawing fails at once.
        throw UnsupportedOperationException()
    }

    override fun translate(dx: Float, dy: Float) {
        throw UnsupportedOperationException()
    }

    override fun clipPath(path: ShapePath, clipOp: Int) {
        throw UnsupportedOperationException()
    }

    override fun scale(sx: Float, sy: Float) {
        throw UnsupportedOperationException()
    }

    override fun drawArc(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        startAngle: Float,
        sweepAngle: Float,
        useCenter: Boolean,
        paint: DrawPaint
    ) {
        throw UnsupportedOperationException()
    }

    override fun drawImage(image: RasterImage, topLeftOffset: Long, paint: DrawPaint) {
        throw UnsupportedOperationException()
    }

    /**
     * save throws, so a caller's save and restore pair fails at its first step.
     */
    override fun save() {
        throw UnsupportedOperationException()
    }

    override fun restore() {
        throw UnsupportedOperationException()
    }

    override fun drawRect(bounds: RectBounds, paint: DrawPaint) {
        throw UnsupportedOperationException()
    }

    override fun rotate(degrees: Float) {
        throw UnsupportedOperationException()
    }

    override fun drawCircle(center: Long, radius: Float, paint: DrawPaint) {
        throw UnsupportedOperationException()
    }

    /**
     * Layer calls throw the same way as save and restore, and no layer stack is kept.
     */
    override fun saveLayer() {
        throw UnsupportedOperationException()
    }

    override fun restoreLayer() {
        throw UnsupportedOperationException()
    }

    /**
     * The matrix is never read. Any matrix, even an identity one, causes the throw.
     */
    override fun concat(matrix: FloatArray) {
        throw UnsupportedOperationException()
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: DrawPaint
    ) {
        throw UnsupportedOperationException()
    }

    override fun drawLine(p1: Long, p2: Long, paint: DrawPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawOval(left: Float, top: Float, right: Float, bottom: Float, paint: DrawPaint) {
        throw UnsupportedOperationException()
    }

    override fun drawImageRect(
        image: RasterImage,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        paint: DrawPaint
    ) {
        throw UnsupportedOperationException()
    }

    /**
     * Drawing a path throws before the path is touched, just like clipping to one.
     */
    override fun drawPath(path: ShapePath, paint: DrawPaint) {
        throw UnsupportedOperationException()
    }
}
