package io.obdavia;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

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
        return ContextCompat.getColorStateList(context, resId);
    }

    /**
     * Returns drawable representing given resource ID.
     *
     * @param context Context
     * @param resId   Resource ID
     * @return Drawable instance
     */
    public static Drawable getDrawable(final Context context, final int resId) {
        // Goes through AppCompat's shared resource manager, so every caller uses the same lookup
        // path.
        return AppCompatResources.getDrawable(context, resId);
    }

}
