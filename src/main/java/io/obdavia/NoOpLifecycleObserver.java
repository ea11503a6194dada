/*
 * Glide LifecycleListener whose start, stop and destroy callbacks all return without doing
 * anything.
 */
package io.obdavia;

import com.bumptech.glide.manager.LifecycleListener;

public class NoOpLifecycleObserver implements LifecycleListener {
    @Override
    public void onStart() {
        // No operation.
    }

    @Override
    public void onStop() {
        // No operation.
    }

    @Override
    public void onDestroy() {
        // No operation.
    }
}
