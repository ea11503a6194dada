/*
 * Computes elevation-based surface tints from Material theme attributes. The context constructor
 * resolves the enable flag, the tint and accent colors, the surface color and the screen density.
 * computeAlpha turns an elevation into a blend fraction, and applyTint layers the tint, plus a
 * faint accent when one is set, over a color while keeping that color's own alpha. tintIfBaseColor
 * and tintBaseColor apply this only when tinting is enabled and the color is the surface color.
 */
package io.obdavia;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;

public class ColorTint {
    public static final int SCALE_FACTOR;
    public final int baseColor;
    public final int color;
    public final float density;
    public final boolean enabled;
    public final int overlayColor;

    static {
        // Rounds 5.1 to 5, which is then used as the alpha, out of 255, of the accent overlay
        // layer.
        SCALE_FACTOR = (int) Math.round(5.1000000000000005);
    }

    public ColorTint(Context context) {
        // Color attributes that are missing resolve to 0, and an accent of 0 turns off the second
        // layer in applyTint.
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0), MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    public ColorTint(boolean enabled, int color, int overlayColor, int baseColor, float density) {
        this.enabled = enabled;
        this.color = color;
        this.overlayColor = overlayColor;
        this.baseColor = baseColor;
        this.density = density;
    }

    public float computeAlpha(float elevation) {
        float currentDensity = this.density;
        if (currentDensity <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Example: density 2 and elevation 4 give log1p(2) ≈ 1.099; times 4.5 plus 2 gives ≈ 6.94,
        // and dividing by 100 gives ≈ 0.069. The result is capped at 1.
        return Math.min(((((float) Math.log1p(elevation / currentDensity)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }

    public int applyTint(int backgroundColor, float elevation) {
        float alphaFraction = computeAlpha(elevation);
        int alpha = Color.alpha(backgroundColor);
        int tintColor = this.color;
        int opaqueColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
        int layeredColor = MaterialColors.layer(opaqueColor, tintColor, alphaFraction);
        if (alphaFraction > 0.0f && this.overlayColor != 0) {
            layeredColor = MaterialColors.layer(layeredColor, ColorUtils.setAlphaComponent(this.overlayColor, SCALE_FACTOR));
        }
        return ColorUtils.setAlphaComponent(layeredColor, alpha);
    }

    public int tintIfBaseColor(int backgroundColor, float elevation) {
        return (!this.enabled || !isBaseColor(backgroundColor)) ? backgroundColor : applyTint(backgroundColor, elevation);
    }

    public int tintBaseColor(float elevation) {
        return tintIfBaseColor(this.baseColor, elevation);
    }

    public final boolean isBaseColor(int backgroundColor) {
        return ColorUtils.setAlphaComponent(backgroundColor, 255) == this.baseColor;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
