/*
 * A Glide library-module base that reports itself enabled and leaves GlideBuilder options
 * unchanged; subclasses can override either method.
 */
package io.obdavia;

import com.bumptech.glide.module.LibraryGlideModule;

import android.content.Context;

public abstract class GlideModuleBase extends LibraryGlideModule {
    public boolean isEnabled() {
        return true;
    }

    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {}
}
