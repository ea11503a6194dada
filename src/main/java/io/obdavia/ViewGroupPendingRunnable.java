package io.obdavia;

import android.view.ViewGroup;

/**
 * A runnable attached to a ViewGroup's tag; it only runs while it is still the one attached.
 */
public class ViewGroupPendingRunnable {
    public ViewGroup viewGroup;
    public Runnable runnable;

    public static ViewGroupPendingRunnable get(ViewGroup viewGroup) {
        return (ViewGroupPendingRunnable) viewGroup.getTag(ViewTagKeys.PENDING_RUNNABLE);
    }

    public static void set(ViewGroup viewGroup, ViewGroupPendingRunnable pendingRunnable) {
        viewGroup.setTag(ViewTagKeys.PENDING_RUNNABLE, pendingRunnable);
    }

    /**
     * Once the tag holds another instance, earlier ones do nothing when run. A null runnable also
     * does nothing.
     */
    public void runIfCurrent() {
        if (get(viewGroup) ==  this && runnable != null) {
            runnable.run();
        }
    }
}
