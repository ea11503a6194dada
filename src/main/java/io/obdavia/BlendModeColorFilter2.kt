/*
 * Pairs a Compose color and blend mode with a platform ColorFilter that createBlendModeFilter
 * builds from them. Equality and hashing use only color and blendMode, so two instances with the
 * same pair compare equal even though each public construction creates its own filter.
 */
package io.obdavia

import android.graphics.ColorFilter
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color

public class BlendModeColorFilter2
private constructor(private val color: Color, public val blendMode: BlendMode, filter: ColorFilter)
  : ComposeColorFilter(filter) {

  public constructor(color: Color, blendMode: BlendMode) : this(
    color,
    blendMode,
    createBlendModeFilter(color, blendMode)
  )

  public override fun equals(other: Any?): Boolean =
    this === other ||
      (
        other is BlendModeColorFilter2 &&
          color == other.color &&
          blendMode == other.blendMode
        )

  public override fun hashCode(): Int = color.hashCode() * 31 + blendMode.hashCode()

  public override fun toString(): String = "BlendModeColorFilter(color=$color, blendMode=$blendMode)"
}
