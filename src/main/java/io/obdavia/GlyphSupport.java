/*
 * Answers whether the typeface set on a Paint has a glyph for a string, passing through
 * GlyphChecker to Paint.hasGlyph. rectCache gives each thread its own Rect pair slot, which is
 * null until set.
 */
package io.obdavia;

import android.graphics.Paint;
import android.graphics.Rect;

public final class GlyphSupport {

    public static final ThreadLocal<Pair2<Rect, Rect>> rectCache = new ThreadLocal<>();

    public static class GlyphChecker {
        public static boolean hasGlyph(Paint paint, String glyph) {
            return paint.hasGlyph(glyph);
        }
    }

    public static boolean hasGlyph(Paint paint, String glyph) {
        return GlyphChecker.hasGlyph(paint, glyph);
    }
}
