package io.obdavia

import android.text.StaticLayout

/**
 * Contract for building a StaticLayout from TextLayoutParams and checking whether a layout
 * supports fallback line spacing.
 */
public interface TextLayoutFactory3 {
    public fun createLayout(params: TextLayoutParams): StaticLayout

    public fun isFallbackSpacingSupported(layout: StaticLayout, useFallbackLineSpacing: Boolean): Boolean
}
