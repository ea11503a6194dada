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
}
