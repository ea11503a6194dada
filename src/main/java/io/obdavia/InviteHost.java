package io.obdavia;

import io.obdavia.core.communication.result.AuthEntry;

/**
 * A screen that edits one authorization entry (an invitation, a keypad code, a time-limited access)
 * and hands it to the access and time-limit screens it hosts.
 */
public interface InviteHost {

    AuthEntry getAuthEntry();

    /** The time zone and formats the entry's times are shown and edited in. */
    AccessViewState getTimeConverter();

    /** Whether the entry may only be viewed; the keypad code screen says so for a new entry. */
    default boolean isReadOnly() {
        return false;
    }

    /**
     * Whether switching the time limit on may put the default limits over limits the entry
     * already has; without this, the defaults are put in only when the entry has no limits yet.
     */
    default boolean allowsDefaultLimits() {
        return false;
    }
}
