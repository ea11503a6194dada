/*
 * Resources wrapper that sends drawable loading through DrawableManager while its context is still
 * reachable, and falls back to direct loading once the context is gone.
 */
package io.obdavia;

import android.content.res.Resources.NotFoundException;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ContextResources2 extends ResourcesWrapper {
    /**
     * Held weakly so the wrapper does not keep the context from being collected.
     */
    public final WeakReference<Context> contextRef;
    public static boolean sLoadingEnabled;

    public ContextResources2(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Context context = contextRef.get();
        if (context != null) {
            return DrawableManager.get().getDrawableFromResources(context, this, id);
        }
        return getDrawableDirect(id);
    }

    public static boolean isEnabled() {
        return sLoadingEnabled;
    }

    public static boolean isLegacyCheck() {
        // The result of isEnabled is discarded, so this returns false whatever sLoadingEnabled
        // holds.
        isEnabled();
        return false;
    }
}
