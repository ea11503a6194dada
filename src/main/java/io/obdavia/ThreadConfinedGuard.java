/*
 * Scoped claim on a ThreadConfinedResource. Construction stores the current thread in the owner's
 * reference and fails with IllegalStateException if a thread was already stored. close clears that
 * reference and then releases the owner's resources, so try-with-resources ends the claim.
 */
package io.obdavia;

import com.google.android.gms.common.internal.Preconditions;

import java.io.Closeable;

public final class ThreadConfinedGuard implements Closeable {
    public final ThreadConfinedResource owner;

    public ThreadConfinedGuard(ThreadConfinedResource owner, GuardOptions opts) {
        this.owner = owner;

        // claims the owner for the current thread; it must not be held already
        Thread old = (Thread) ThreadConfinedResource.getOwnerReference(owner).getAndSet(Thread.currentThread());

        Preconditions.checkState(old == null);
    }

    @Override public final void close() {
        ThreadConfinedResource.getOwnerReference(owner).set(null);

        ThreadConfinedResource.releaseResources(owner);
    }
}
