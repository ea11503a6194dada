package io.obdavia;

import androidx.lifecycle.LifecycleObserver;

/**
 * Every callback is empty, for places that need an observer but no reaction.
 */
public class NoOpLifecycleObserver implements LifecycleObserver {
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
