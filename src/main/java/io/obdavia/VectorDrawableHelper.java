/*
 * Loads a drawable by trying the vector-compatible inflater first and falling back to the plain
 * resource loader. getDrawable uses one context for both roles, while getDrawableNoTheme takes
 * resources from a second context without a theme. Both funnel into resolveDrawable. A failed
 * class load switches the vector path off for all later calls through the shared volatile flag.
 */
package io.obdavia;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Loads drawables, preferring the vector-compatible loader and falling back to the plain
 * resources when it is unavailable or the resource cannot be found.
 */
public final class VectorDrawableHelper {

  /**
   * Volatile so that every thread sees the switch. Once a NoClassDefFoundError clears it, nothing
   * in this class sets it back to true.
   */
  public static volatile boolean useVectorCompat = true;

  public static Drawable getDrawable(Context context, int resId, Resources.Theme theme) {
    return resolveDrawable(context, context, resId, theme);
  }

  public static Drawable getDrawableNoTheme(Context context, Context resourceContext, int resId) {
    return resolveDrawable(context, resourceContext, resId, null);
  }

  public static Drawable resolveDrawable(Context context, Context resourceContext,
                                         int resId, Resources.Theme theme) {
    try {
      if (useVectorCompat) {
        return inflateVectorDrawable(resourceContext, resId, theme);
      }
    } catch (NoClassDefFoundError ignore) {
      // vector-compatible loader is not available, stop trying it
      useVectorCompat = false;
    } catch (IllegalStateException e) {
      // An IllegalStateException is rethrown when both contexts share a package name. For a
      // different package, ContextCompat loads the drawable instead, skipping the themed plain
      // loader.
      if (context.getPackageName().equals(resourceContext.getPackageName())) {
        throw e;
      }
      return ContextCompat.getDrawable(resourceContext, resId);
    } catch (Resources.NotFoundException ignore) {
      // fall through to the plain resources lookup
    }

    // Reached when the vector path is off, its class is missing, or the resource was not found. A
    // null theme is replaced by the resource context's own theme.
    return getResourceDrawable(resourceContext, resId, theme == null ? resourceContext.getTheme() : theme);
  }

  public static Drawable getResourceDrawable(Context context, int drawableRes, Resources.Theme theme) {
    return ResourceLoader.load(context.getResources(), drawableRes, theme);
  }

  public static Drawable inflateVectorDrawable(Context context, int drawableRes, Resources.Theme theme) {
    Context context2 = context;
    // With a theme, the context is wrapped so inflation resolves attributes against that theme and
    // uses the theme's resource configuration.
    if (theme != null) {
      ContextThemeWrapper themedContext = new ContextThemeWrapper(context, theme);
      themedContext.applyOverrideConfiguration(theme.getResources().getConfiguration());
      context2 = themedContext;
    }
    return ContextResources.getDrawable(context2, drawableRes);
  }
}
