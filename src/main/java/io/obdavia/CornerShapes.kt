package io.obdavia

public object CornerShapes {
    /**
     * Built once when the object initializes, via ofPercent(50).
     */
    public val fiftyPercent: CornerShape = ofPercent(percent = 50)

    /**
     * Shape with the same percentage size at all four corners.
     *
     * @param percent The corner size in percent
     * @return a shape with the given size at every corner
     */
    public fun ofPercent(percent: Int): CornerShape {
        val corner = CornerSizes.ofPercent(percent)
        return ofCorner(corner = corner)
    }

    /**
     * One CornerSize instance is shared by all four corners.
     */
    public fun ofCorner(corner: CornerSize): CornerShape {
        return CornerShape(
            corner,
            corner,
            corner,
            corner
        )
    }

    public fun ofSize(size: Float): CornerShape {
        val corner = CornerSizes.ofSize(size)
        return ofCorner(corner = corner)
    }

    public fun ofCorners(
        topStart: Float,
        topEnd: Float,
        bottomEnd: Float,
        bottomStart: Float
    ): CornerShape {
        // Sizes are passed on in the given order: topStart, topEnd, bottomEnd, bottomStart.
        return CornerShape(
            CornerSizes.ofSize(topStart),
            CornerSizes.ofSize(topEnd),
            CornerSizes.ofSize(bottomEnd),
            CornerSizes.ofSize(bottomStart),
        )
    }
}
