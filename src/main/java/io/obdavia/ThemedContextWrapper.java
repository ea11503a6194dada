/*
 * Wraps a Context so that it serves replacement Resources and, on the legacy path, its own Theme
 * copied from the base. wrap returns contexts that need no wrapping unchanged. Otherwise it reuses
 * an existing wrapper for the same base from a static list of weak references, guarded by lock,
 * and prunes cleared references on each call.
 */
package io.obdavia;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {
  public static final Object lock = new Object();

  /**
   * Created on the first wrap. The weak references let wrappers and their base contexts be
   * collected.
   */
  public static ArrayList<WeakReference<ThemedContextWrapper>> wrappers;

  public final Resources.Theme theme;

  public final Resources wrappedResources;

  public ThemedContextWrapper(Context base) {
    super(base);
    // On the legacy path the wrapper gets ContextResources2 and a copy of the base theme.
    // Otherwise it gets PlainResources and a null theme, and getTheme and setTheme fall back to
    // the base.
    if (ContextResources2.isLegacyCheck()) {
      this.wrappedResources = new ContextResources2(this, base.getResources());
      this.theme = this.wrappedResources.newTheme();
      this.theme.setTo(base.getTheme());
    } else {
      this.wrappedResources = new PlainResources(this, base.getResources());
      this.theme = null;
    }

  }

  public static boolean needsWrapping(Context maybeWrapped) {
    // Returns false for a wrapper or for a context whose resources are already either replacement
    // class, which prevents double wrapping. It is also false whenever the legacy check fails.
    return (!(maybeWrapped instanceof ThemedContextWrapper)) && (!(maybeWrapped.getResources() instanceof PlainResources)) && (!(maybeWrapped.getResources() instanceof ContextResources2)) && (ContextResources2.isLegacyCheck());
  }

  public static Context wrap(Context base) {
    if (!needsWrapping(base)) {
      return base;
    }
    synchronized (lock) {
      if (wrappers == null) {
        wrappers = new ArrayList<>();
      } else {
        int i;
        // Walks backwards, so removing an entry does not shift the indices still to be visited.
        for (i = wrappers.size() - 1; i >= 0; --i) {
          WeakReference<ThemedContextWrapper> ref = wrappers.get(i);
          if ((ref == null) || (ref.get() == null)) {
            wrappers.remove(i);
          }
        }
        for (i = wrappers.size() - 1; i >= 0; --i) {
          WeakReference<ThemedContextWrapper> ref = wrappers.get(i);
          ThemedContextWrapper wrapper = ref != null ? ref.get() : null;
          // Base contexts are matched by identity.
          if ((wrapper != null) && (wrapper.getBaseContext() == base)) {
            return wrapper;
          }
        }
      }
      // Reached only when no live wrapper exists for this base.
      ThemedContextWrapper wrapper = new ThemedContextWrapper(base);
      wrappers.add(new WeakReference<>(wrapper));
      return wrapper;
    }
  }

  @Override
  public AssetManager getAssets() {
    return this.wrappedResources.getAssets();
  }

  @Override
  public Resources getResources() {
    return this.wrappedResources;
  }

  @Override
  public Resources.Theme getTheme() {
    return this.theme == null ? super.getTheme() : this.theme;
  }

  @Override
  public void setTheme(int resid) {
    if (this.theme == null) {
      super.setTheme(resid);
      return;
    }
    // force=true lets the style override attributes already copied into the theme.
    this.theme.applyStyle(resid, true);
  }
}
