/*
 * Static factory that builds a BoringLayout, the platform's single-line text layout, by passing
 * all eleven arguments straight to its constructor, including ellipsizing and fallback line
 * spacing. It adds no logic, so the caller supplies the metrics and width.
 */
package io.obdavia;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public final class TextLayoutFactory2 {
    public static BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int size, Layout.Alignment alignment, float spacingMult, float spacingAdd, BoringLayout.Metrics metrics, boolean includePad, TextUtils.TruncateAt ellipsize, int ellipsizedWidth, boolean useFallbackLineSpacing) {
        return new BoringLayout(text, paint, size, alignment, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }
}
