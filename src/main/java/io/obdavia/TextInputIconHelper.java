/*
 * Static helpers for the icon buttons inside a Material TextInputLayout. They map a scale-type
 * attribute to an ImageView.ScaleType, tint an icon from the layout's combined drawable state, and
 * keep the focusable, clickable and accessibility flags in step with the attached listeners.
 * Tinting merges the layout's drawable state with the button's own, so a stateful colour list is
 * resolved against both. Both listener setters call updateFocusable after attaching the listener,
 * so the flags always match the new listener set.
 */
package io.obdavia;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

public class TextInputIconHelper {

    /**
     * Values 0 to 3, 5 and 6 map to the listed types; 4 and any unknown value fall back to CENTER,
     * so 7 also gives CENTER.
     */
    public static ImageView.ScaleType convertScaleType(int scaleTypeAttr) {
        switch (scaleTypeAttr) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            case 4:
                break;
            default:
                break;
        }
        return ImageView.ScaleType.CENTER;
    }

    public static int[] getDrawableStateWithChild(
            TextInputLayout textInputLayout, CheckableImageButton checkableImageButton) {
        final int[] textInputLayoutState = textInputLayout.getDrawableState();
        final int[] checkableImageButtonState = checkableImageButton.getDrawableState();
        final int textInputLayoutStateLength = textInputLayoutState.length;
        // Layout states come first and button states follow: layout [a, b] with button [c] gives
        // [a, b, c].
        int[] drawableState =
                Arrays.copyOf(
                        textInputLayoutState, textInputLayoutStateLength + checkableImageButtonState.length);
        System.arraycopy(
                checkableImageButtonState,
                0,
                drawableState,
                textInputLayoutStateLength,
                checkableImageButtonState.length);
        return drawableState;
    }

    public static void clearState(CheckableImageButton iconView) {
    }

    public static void applyIconTintIfStateful(
            TextInputLayout textInputLayout,
            CheckableImageButton checkableImageButton,
            ColorStateList darkIconColors) {
        Drawable icon = checkableImageButton.getDrawable();
        // Only a stateful colour list needs resolving against the current state; otherwise the
        // icon is left as it is.
        if (checkableImageButton.getDrawable() != null
                && darkIconColors != null
                && darkIconColors.isStateful()) {
            final int[] drawableState =
                    getDrawableStateWithChild(textInputLayout, checkableImageButton);
            // The list collapses to the single colour for the current combined state, or to its
            // default colour when no state matches.
            int defaultColor = darkIconColors.getColorForState(drawableState, darkIconColors.getDefaultColor());
            // Mutating keeps the tint off other users of the same drawable's shared state.
            icon = DrawableCompat.wrap(icon).mutate();
            DrawableCompat.setTintList(icon, ColorStateList.valueOf(defaultColor));
            checkableImageButton.setImageDrawable(icon);
        }
    }

    public static void updateFocusable(
            CheckableImageButton iconView,
            View.OnLongClickListener onIconLongClickListener) {

        // With only a click listener, the icon is focusable, clickable and pressable but not
        // long-clickable. With only a long-click listener, it is focusable and long-clickable but
        // not clickable. With neither, every flag is off and accessibility ignores the icon.
        boolean isClickable = ViewCompat.hasOnClickListeners(iconView);
        boolean isFocusable = onIconLongClickListener != null;
        boolean isLongClickable = isFocusable;
        isFocusable = isClickable || isFocusable;
        iconView.setFocusable(isFocusable);
        iconView.setClickable(isClickable);
        iconView.setPressable(isClickable);
        iconView.setLongClickable(isLongClickable);
        ViewCompat.setImportantForAccessibility(iconView, isFocusable
                ? View.IMPORTANT_FOR_ACCESSIBILITY_YES : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * The same value is used for both minimums, giving a square minimum size.
     */
    public static void setMinimumSize(CheckableImageButton iconView, int iconSize) {
        iconView.setMinimumWidth(iconSize);
        iconView.setMinimumHeight(iconSize);
    }

    public static void setClickListeners(
            CheckableImageButton iconView,
            View.OnClickListener onIconClickListener,
            View.OnLongClickListener onIconLongClickListener) {

        // Flags are recomputed after attaching the listener so that hasOnClickListeners sees the
        // new one.
        iconView.setOnClickListener(onIconClickListener);
        updateFocusable(iconView, onIconLongClickListener);
    }

    public static void setLongClickListener(
            CheckableImageButton iconView, View.OnLongClickListener onIconLongClickListener) {
        // The long-click listener passed on must be the one just set, because that argument alone
        // decides long-clickability.
        iconView.setOnLongClickListener(onIconLongClickListener);
        updateFocusable(iconView, onIconLongClickListener);
    }

    public static void applyIconTint(
            TextInputLayout textInputLayout,
            CheckableImageButton iconView,
            ColorStateList iconColor,
            PorterDuff.Mode iconTintMode) {

        Drawable icon = iconView.getDrawable();
        if (icon != null) {
            // The drawable is wrapped and mutated before tinting, so the tint applies to this
            // icon's own copy.
            icon = DrawableCompat.wrap(icon).mutate();

            // A stateful list is frozen to the colour for the current combined state; a plain list
            // is applied as given, and null clears the tint.
            if (iconColor != null && iconColor.isStateful()) {
                final int[] drawableState =
                        getDrawableStateWithChild(textInputLayout, iconView);
                int defaultColor = iconColor.getColorForState(drawableState, iconColor.getDefaultColor());
                DrawableCompat.setTintList(icon, ColorStateList.valueOf(defaultColor));
            } else {
                DrawableCompat.setTintList(icon, iconColor);
            }

            // A null mode leaves the drawable's current tint mode in place.
            if (iconTintMode != null) {
                DrawableCompat.setTintMode(icon, iconTintMode);
            }
        }

        // The wrapped drawable differs from the original, so it is set back on the view; with no
        // icon, both sides are null and nothing is set.
        if (iconView.getDrawable() != icon) {
            iconView.setImageDrawable(icon);
        }
    }

    public static void setScaleType(CheckableImageButton iconView, ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }
}
