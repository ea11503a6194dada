/*
 * Read-only view of an authorization: a name, four DateTimeValue timestamps, a timeout in seconds,
 * boolean status flags, and byte-sized flags, type, level, mode and status values.
 */
package io.obdavia;

public interface AuthorizationInfo2 {

    String getName();

    DateTimeValue getCreatedAt();

    DateTimeValue getLastSeen();

    DateTimeValue getEndTime();

    DateTimeValue getStartTime();

    short getTimeoutSeconds();

    boolean isVisible();

    boolean isDefault();

    boolean isSynced();

    boolean isHidden();

    boolean isOwner();

    boolean isConnected();

    boolean isSecure();

    boolean isRemote();

    boolean isActive();

    byte getFlags();

    byte getType();

    byte getLevel();

    byte getMode();

    byte getStatus();

    boolean isEnabled();

}
