/*
 * Static helpers that read colors, drawables and dimensions from styled attribute arrays and test
 * the font scale against fixed thresholds. Color and drawable lookups first try the attribute's
 * resource id through ContextResources and fall back to the array's own value. Dimension lookups
 * resolve theme attribute references before converting to pixels. Methods that open their own
 * TypedArray recycle it before returning.
 */
package io.obdavia;

import androidx.appcompat.widget.TintTypedArray;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;

public class AttributeResolver {

    /**
     * When the attribute holds a nonzero resource id, the list is loaded through ContextResources.
     * A missing attribute, a zero id or a null result falls back to the array's own lookup, which
     * can itself return null.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = ContextResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        //noinspection deprecation
        return a.getColorStateList(index);
    }

    /**
     * Same lookup order as the TypedArray variant, for arrays wrapped in AppCompat's
     * TintTypedArray.
     */
    public static ColorStateList getColorStateListFromCompat(Context context, TintTypedArray a, int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = ContextResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getColorStateList(index);
    }

    public static int getUnit(TypedValue typedValue) {
        return typedValue.getComplexUnit();
    }

    public static int getDimensionPixelSize(
            Context context, TypedArray a, int index, int defaultSize) {
        TypedValue value = new TypedValue();
        // Ideally we'd use TypedArray.getValue in all cases, however TypedArray doesn't resolve
        // themed attributes obtained using TypedArray.getValue. So we need to do it ourself here.
        if (a.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            // Type is an attribute so let's resolve it
            TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            // The temporary array holds only the one resolved attribute, so index 0 is read.
            // defaultSize applies when the theme has no value for it.
            int dimensionPixelSize = ta.getDimensionPixelSize(0, defaultSize);
            ta.recycle();
            return dimensionPixelSize;
        }
        // Not an attribute reference, so read the dimension directly
        return a.getDimensionPixelSize(index, defaultSize);
    }

    /**
     * Tries the resource id first, then the array's own drawable, and returns null when neither
     * yields one.
     */
    public static @Nullable Drawable getDrawable(Context context, TypedArray a,
            @StyleableRes int index) {
        if (a.hasValue(index)) {
            int resourceId = a.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = ContextResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return a.getDrawable(index);
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * Returns an index, not a value: index when the array has a value there, otherwise
     * fallbackIndex, for the caller to read from.
     */
    public static int getValueOrDefault(TypedArray a, @StyleableRes int index,
            @StyleableRes int fallbackIndex) {
        return a.hasValue(index) ? index : fallbackIndex;
    }

    /**
     * Wraps the referenced resource id in a StyledResource and returns null when the attribute is
     * absent or holds id 0.
     */
    public static StyledResource createDrawableWrapper(Context context, TypedArray a,
            @StyleableRes int iconResId) {
        if (a.hasValue(iconResId)) {
            int drawableResId = a.getResourceId(iconResId, 0);
            if (drawableResId != 0) {
                return new StyledResource(context, drawableResId);
            }
        }
        return null;
    }

    /**
     * Reads the ThemeDimension value from the style given by themeAttrId and converts it to whole
     * pixels. When themeAttrId is 0 or no value resolves, fallbackDimensionId itself is returned
     * as the pixel result, with no resource lookup.
     */
    public static int getDimensionFromTheme(Context context, int themeAttrId, int fallbackDimensionId) {
        if (themeAttrId != 0) {
            TypedArray themeAttr = context.obtainStyledAttributes(themeAttrId, Styleables.ThemeDimension);
            TypedValue value = new TypedValue();
            boolean resolved = themeAttr.getValue(Styleables.ThemeDimension_value, value);
            themeAttr.recycle();

            if (resolved) {
                // sp values are scaled by density only, ignoring the font scale
                if (getUnit(value) == TypedValue.COMPLEX_UNIT_SP) {
                    // Example: 14sp at density 2.0 gives round(14 × 2.0) = 28 px, even when the
                    // user's font scale is 1.5.
                    return Math.round(
                            TypedValue.complexToFloat(value.data) * context.getResources().getDisplayMetrics().density);
                } else {
                    return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
                }
            }
        }

        return fallbackDimensionId;
    }

    public static boolean isLargeFont(Context context) {
        // Example: a font scale of 1.15 gives false, and 1.3 or more gives true.
        return context.getResources().getConfiguration().fontScale >= 1.3F;
    }

    public static boolean isExtraLargeFont(Context context) {
        return context.getResources().getConfiguration().fontScale
                >= 2.0F;
    }
}
