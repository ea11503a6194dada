package io.obdavia;

/**
 * Callbacks of the warning screens to their host activity.
 */
public final class WarningActions {
    private WarningActions() {
    }

    public interface Listener {
        /** A warning was resolved; the host re-checks the warnings and leaves the warning screen. */
        void onWarningResolved();
    }
}
