/*
 * Holds a rectangle as four float edges plus a separate Long-encoded radius for each corner, and
 * gives it value semantics. Equality, hashing and text output all read the same eight fields, and
 * each handles corner radii through CornerRadiusUtil, so the three stay consistent. The companion
 * exposes one shared all-zero instance.
 */
package io.obdavia

class RoundRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val topLeftCornerRadius: Long,
    val topRightCornerRadius: Long,
    val bottomRightCornerRadius: Long,
    val bottomLeftCornerRadius: Long
) {
    /**
     * Not clamped: an inverted rect gives a negative value, e.g. top 8 and bottom 2 give height
     * -6.
     */
    val height: Float
        get() = bottom - top

    val width: Float
        get() = right - left

    /**
     * Edges are compared with Float.compareTo and corners with radiusEquals; hashCode must combine
     * exactly these eight values so that equal rects hash the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundRect) return false
        if (left.compareTo(other.left) != 0) return false
        if (top.compareTo(other.top) != 0) return false
        if (right.compareTo(other.right) != 0) return false
        if (bottom.compareTo(other.bottom) != 0) return false
        if (!CornerRadiusUtil.radiusEquals(topLeftCornerRadius, other.topLeftCornerRadius)) return false
        if (!CornerRadiusUtil.radiusEquals(topRightCornerRadius, other.topRightCornerRadius)) return false
        if (!CornerRadiusUtil.radiusEquals(bottomRightCornerRadius, other.bottomRightCornerRadius)) return false
        if (!CornerRadiusUtil.radiusEquals(bottomLeftCornerRadius, other.bottomLeftCornerRadius)) return false
        return true
    }

    /**
     * Folds the fields with a multiplier of 31, in the same order as equals; corner hashes come
     * from radiusHash to match radiusEquals.
     */
    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + top.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + bottom.hashCode()
        result = 31 * result + CornerRadiusUtil.radiusHash(topLeftCornerRadius)
        result = 31 * result + CornerRadiusUtil.radiusHash(topRightCornerRadius)
        result = 31 * result + CornerRadiusUtil.radiusHash(bottomRightCornerRadius)
        result = 31 * result + CornerRadiusUtil.radiusHash(bottomLeftCornerRadius)
        return result
    }

    override fun toString(): String {
        val tl = topLeftCornerRadius
        val tr = topRightCornerRadius
        val br = bottomRightCornerRadius
        val bl = bottomLeftCornerRadius
        val rect = "${FloatFormatter.formatFloat(left, 1)}, ${FloatFormatter.formatFloat(top, 1)}, " +
            "${FloatFormatter.formatFloat(right, 1)}, " +
            FloatFormatter.formatFloat(bottom, 1)
        // The chained checks tl=tr, tr=br and br=bl mean all four corners match, so one radius can
        // stand for all of them.
        return if (CornerRadiusUtil.radiusEquals(tl, tr) &&
            CornerRadiusUtil.radiusEquals(tr, br) &&
            CornerRadiusUtil.radiusEquals(br, bl)
        ) {
            // For uniform corners, one value is printed when the x and y parts agree, and both
            // parts otherwise; differing corners use the per-corner form.
            if (CornerRadiusUtil.radiusX(tl) == CornerRadiusUtil.radiusY(tl)) {
                "RoundRect(rect=$rect, radius=${FloatFormatter.formatFloat(CornerRadiusUtil.radiusX(tl), 1)})"
            } else {
                "RoundRect(rect=$rect, x=${FloatFormatter.formatFloat(CornerRadiusUtil.radiusX(tl), 1)}," +
                    " y=${FloatFormatter.formatFloat(CornerRadiusUtil.radiusY(tl), 1)})"
            }
        } else {
            "RoundRect(rect=$rect, topLeft=${CornerRadiusUtil.radiusToString(tl)}, " +
                "topRight=${CornerRadiusUtil.radiusToString(tr)}, " +
                "bottomRight=${CornerRadiusUtil.radiusToString(br)}, " +
                "bottomLeft=${CornerRadiusUtil.radiusToString(bl)})"
        }
    }

    /**
     * Built once through RoundRectFactory, with every edge at 0 and CornerRadiusUtil.zero() as its
     * radius.
     */
    companion object {
        val Zero = RoundRectFactory.create(
            left = 0f,
            top = 0f,
            right = 0f,
            bottom = 0f,
            radius = CornerRadiusUtil.zero()
        )
    }
}
