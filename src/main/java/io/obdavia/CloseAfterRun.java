/*
 * Runs the action inside a ThreadConfinedGuard on the resource; try-with-resources closes the
 * guard even if the action throws.
 */
package io.obdavia;

public final class CloseAfterRun implements Runnable {
    public final ManagedResource resource;
    public final Runnable action;

    public CloseAfterRun(ManagedResource resource, Runnable action) {
        this.resource = resource;
        this.action = action;
    }

    @Override public final void run() { try (ThreadConfinedGuard guard = new ThreadConfinedGuard(resource, null)) { action.run(); } }
}
