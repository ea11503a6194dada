/*
 * Declares an action that returns a Glide Resource for a cache key, either started fresh or
 * chained onto a given resource, with progress, cancel and result listeners.
 */
package io.obdavia;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.Resource;

public interface ActionCallback {

    interface Listener {
        void onResult(Resource<?> result);
    }

    void setProgress(int progress);

    void cancel();

    void addListener(Listener listener);

    Resource<?> start(Key cacheKey);

    Resource<?> chain(Key cacheKey, Resource<?> resource);

}
