/*
 * Base class whose registerComponents hook does nothing unless a subclass overrides it.
 */
package io.obdavia;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class GlideComponentModule {
  public void registerComponents(
      Context context, com.bumptech.glide.Glide glide, Registry registry) {}
}
