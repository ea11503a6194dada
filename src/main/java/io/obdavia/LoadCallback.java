/*
 * Callback for a Glide load: it receives either the ready resource with its data source and
 * first-resource flag, or the failure, and it exposes a lock object for callers to synchronise on.
 */
package io.obdavia;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.GlideException;

public interface LoadCallback {
   void onResourceReady(Resource<?> resource, DataSource dataSource, boolean isFirstResource);

   void onLoadFailed(GlideException exception);

   Object getLock();
}
