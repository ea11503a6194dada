package io.obdavia

import android.graphics.Typeface

/**
 * An interface which has the requirements to resolve a font.
 */
interface TypefaceResolver : ResolverBase {
    /**
     * Resolves a Typeface for the given font settings.
     *
     * @param fontWeight the requested weight for the font
     * @param fontStyle the requested style for the font
     * @param synthesis the synthesis setting used to decide whether to generate a synthetic font
     *
     * @return the resolved Typeface.
     */
    fun resolveTypeface(fontWeight: FontWeight, fontStyle: Int, synthesis: Int): Typeface
}
