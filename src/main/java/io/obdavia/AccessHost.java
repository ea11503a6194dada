package io.obdavia;

import io.obdavia.core.communication.result.AuthEntry;

/**
 * A screen that holds an authorization entry whose time limits TimeLimitedAccessFragment, its child,
 * shows and edits.
 */
public interface AccessHost {

    /** The time zone the entry's limits are kept in. */
    AccessViewState getAccessLimit();

    /** The entry whose limits are shown; edited in place. */
    AuthEntry getAuthEntry();

    /** Whether the entry is being created (not yet on the device). */
    boolean isCreatingEntry();

    /** Whether the limits are only shown, not edited. */
    boolean isReadOnly();
}
