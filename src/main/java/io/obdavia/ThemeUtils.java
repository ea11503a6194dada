/*
 * Resolves theme resource ids from layout attributes and wraps a Context in a ContextThemeWrapper
 * when a theme overlay is set. wrapWithTheme reads the overlay through getStyleResourceId. If that
 * id is non-zero and differs from the context's own wrapper theme, it builds a wrapper and forces
 * the theme from getThemeResourceId on top.
 */
package io.obdavia;

import androidx.appcompat.view.ContextThemeWrapper;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ThemeUtils {

    public static final int[] themeAttrs = new int[]{android.R.attr.theme, AttrIds.theme};

    public static final int[] styleAttrs = new int[]{AttrIds.themeOverlay};

    public static int getThemeResourceId(Context context, AttributeSet attrs) {
        int themeResourceId = 0;
        int styleResourceId = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        themeResourceId = a.getResourceId(0, 0);
        styleResourceId = a.getResourceId(1, 0);
        // The TypedArray is recycled only after both indexes are read, since its values are not
        // usable after recycling.
        a.recycle();
        // The android:theme value wins over the second attribute; if both are 0, the result is 0.
        return themeResourceId != 0 ? themeResourceId : styleResourceId;
    }

    public static int getStyleResourceId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleResourceId = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        styleResourceId = a.getResourceId(0, 0);
        a.recycle();
        return styleResourceId;
    }

    public static Context wrapWithTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleResourceId = getStyleResourceId(context, attrs, defStyleAttr, defStyleRes);
        // Skips re-wrapping a context that already carries this same overlay.
        boolean alreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == styleResourceId;
        if (styleResourceId != 0 && !alreadyWrapped) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, styleResourceId);
            int themeResourceId = getThemeResourceId(context, attrs);
            if (themeResourceId != 0) {
                // force true lets this theme's values replace those already set by the overlay.
                themedContext.getTheme().applyStyle(themeResourceId, true);
            }
            return themedContext;
        }
        return context;
    }
}
