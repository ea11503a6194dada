package io.obdavia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Manages access to context resources
 */
public final class ContextResources {

    /**
     * Returns color state list.
     *
     * @param context Context
     * @param resId   Resource ID
     * @return Color state list
     */
    public static ColorStateList getColorStateList(final Context context, final int resId) {
        // Resolution is left entirely to ColorStateLists, so any theme or compatibility handling
        // lives there rather than here.
        return ColorStateLists.getColorStateList(context, resId);
    }

    /**
     * Returns drawable representing given resource ID.
     *
     * @param context Context
     * @param resId   Resource ID
     * @return Drawable instance
     */
    public static Drawable getDrawable(final Context context, final int resId) {
        // Goes through the shared DrawableResources instance, so every caller uses the same lookup
        // path.
        return DrawableResources.getInstance().getDrawable(context, resId);
    }

}
