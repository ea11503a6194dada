package io.obdavia;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<DisposableResource> implements DisposableResource {
    public AtomicDisposable() {
    }

    public AtomicDisposable(DisposableResource resource) {
        // lazySet is enough here because the instance is not yet shared while its constructor
        // runs.
        lazySet(resource);
    }

    public boolean replaceResource(DisposableResource resource) {
        return DisposableResources.replace(this, resource);
    }

    @Override
    public void dispose() {
        DisposableResources.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableResources.isDisposed(get());
    }
}
