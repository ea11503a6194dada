package io.obdavia

internal class DrawCache {
    private var size: Long = PackedSize.Companion.zero()
    private val drawScope = CanvasScope()
    private var config = BitmapConfig.Companion.standard()
    private var layoutDirection: LayoutDirectionMode = LayoutDirectionMode.Ltr
    private var density: ScreenDensity? = null

    var cachedBitmap: RasterImage? = null
        private set
    private var cachedCanvas: DrawingSurface? = null

    /**
     * Records the draw operations of [block] into a cached bitmap. If the bitmap was not yet
     * created, its config differs, or the requested size is larger than the previously cached
     * bitmap, the cache is discarded and created with the new dimensions. If the size is smaller,
     * the cache is retained and the results are rendered into a subset of the cached bitmap.
     */
    fun drawWithCache(
        config: Int,
        size: Long,
        density: ScreenDensity,
        layoutDirection: LayoutDirectionMode,
        block: DrawingScope.() -> Unit
    ) {
        this.density = density
        this.layoutDirection = layoutDirection

        var imageBitmap = cachedBitmap
        var canvas = cachedCanvas

        // The bitmap is reused when it is at least as large in both dimensions with the same
        // config; a 100x80 cache serves a 60x40 request.
        if (imageBitmap == null ||
            canvas == null ||
            PackedSize.width(size) > imageBitmap.width ||
            PackedSize.height(size) > imageBitmap.height ||
            !BitmapConfig.equal(this.config, config)
        ) {
            imageBitmap = createBitmap(
                PackedSize.width(size),
                PackedSize.height(size),
                config
            )
            canvas = ImageConverter.convertImage(imageBitmap)
            cachedBitmap = imageBitmap
            cachedCanvas = canvas
            this.config = config
        }

        // Kept so drawCachedImageInto copies only the requested region, not the whole bitmap.
        this.size = size
        val drawParams = drawScope.drawParams

        // Cache previous params
        val previousDensity = drawParams.density
        val previousLayoutDirection = drawParams.layoutDirection
        val previousCanvas = drawParams.canvas
        val previousSize = drawParams.size

        // Update with new params
        drawParams.density = density
        drawParams.layoutDirection = layoutDirection
        drawParams.canvas = canvas
        drawParams.size = SizeConversions.toFloatSize(size)

        // save and restore keep canvas state changed by block from carrying into the next pass.
        canvas.save()
        // The background fill runs before block so each pass starts from the same base, not from
        // the previous contents.
        drawBackground(drawScope)
        block.invoke(drawScope)
        canvas.restore()

        // Restore previous params
        drawParams.density = previousDensity
        drawParams.layoutDirection = previousLayoutDirection
        drawParams.canvas = previousCanvas
        drawParams.size = previousSize

        imageBitmap.prepareForDrawing()
    }

    // Fills the whole area with a color and blend mode, other options left at their defaults
    fun drawBackground(drawScope: DrawingScope) {
        drawScope.fillRect(
            color = ColorValue.Companion.black(),
            blendMode = IntUtils.Companion.clearMode()
        )
    }

    /**
     * Draws the cached bitmap into [target]. Only valid after [drawWithCache] has been invoked.
     */
    fun drawCachedImageInto(
        target: DrawingScope,
        alpha: Float,
        colorFilter: ComposeColorFilter?
    ) {
        val cached = cachedBitmap
        if (cached == null) {
            ComposeLogger.reportError(
                "drawCachedImage must be invoked first before attempting to " +
                "draw the result into another destination"
            )
        }
        // After the error is reported, the !! still throws when no bitmap exists.
        target.drawBitmap(
            image = cached!!,
            srcSize = size,
            alpha = alpha,
            colorFilter = colorFilter
        )
    }
}
