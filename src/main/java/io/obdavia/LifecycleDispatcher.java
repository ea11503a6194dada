/*
 * Fans Glide lifecycle callbacks (start, stop, destroy) out to registered LifecycleTarget
 * listeners. The set is backed by a WeakHashMap, so a listener can drop out once it is
 * garbage-collected, even without removeListener. Each callback loops over Util.getSnapshot of the
 * set, so listeners added or removed during a callback do not disturb that loop.
 */
package io.obdavia;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleListener {
    public final Set<LifecycleTarget<?>> listeners = Collections.newSetFromMap(new WeakHashMap<>());

    public void clearListeners() {
        listeners.clear();
    }

    public List<LifecycleTarget<?>> getListeners() {
        return Util.getSnapshot(listeners);
    }

    public void addListener(LifecycleTarget<?> o) {
        listeners.add(o);
    }

    public void removeListener(LifecycleTarget<?> o) {
        listeners.remove(o);
    }

    @Override
    public void onDestroy() {
        for (LifecycleTarget<?> reference : Util.getSnapshot(listeners)) {
            reference.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleTarget<?> reference : Util.getSnapshot(listeners)) {
            reference.onStart();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleTarget<?> reference : Util.getSnapshot(listeners)) {
            reference.onStop();
        }
    }
}
