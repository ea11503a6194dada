/*
 * Package-level drawing defaults and two helpers, exposed to Java through the DefaultValues class.
 */
@file:JvmName("DefaultValues")

package io.obdavia

internal val emptyList: List<PathCommand> = kotlin.collections.emptyList()
internal val minimumValue = LineCap.Default
internal val maximumValue = LineJoin.Default
internal val defaultMode = BlendingMode.SourceIn
internal val unsetLong = MaterialColors.Transparent
internal val defaultKind = FillRule.Default

/**
 * Compares only red, green and blue, so two colors that differ in any other component still count
 * as equal.
 */
internal fun MaterialColors.equalsComponents(other: MaterialColors): Boolean =
    this.red == other.red &&
        this.green == other.green &&
        this.blue == other.blue

/**
 * A receiver of any other non-null filter type gives false, and only null gives true.
 */
internal fun TintFilter?.isNullOrZero(): Boolean {
    return when {
        // A blend-mode filter qualifies only with the source-in or source-over mode.
        this is BlendModeFilter -> this.blendMode == BlendingMode.SourceIn || this.blendMode == BlendingMode.SourceOver

        else -> this == null
    }
}
