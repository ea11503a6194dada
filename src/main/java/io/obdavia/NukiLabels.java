package io.obdavia;

import java.util.Locale;

/**
 * How a device appears in the fencing logs: its nuki id with its name, or the id alone when the
 * device is not (or no longer) stored.
 */
public final class NukiLabels {

    private NukiLabels() {
    }

    public static String forNuki(int nukiId) {
        Authorization authorization = AuthorizationStore.getById(nukiId);
        if (authorization == null || authorization.getName() == null) {
            return String.format(Locale.US, "nuki %d", nukiId);
        }
        return String.format(Locale.US, "nuki %d (%s)", nukiId, authorization.getName());
    }
}
