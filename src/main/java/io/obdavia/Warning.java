package io.obdavia;

import androidx.annotation.NonNull;

/**
 * A warning shown to the user, stored in the "warnings" table: its type, the device it is about
 * (0 for app-wide warnings), when it was added and whether the user has read it.
 */
public class Warning {

    @NonNull
    private String type = "";
    private int nukiId;
    private long addedTime;
    private boolean read;

    /** An app-wide warning of the given type, added now. */
    public static Warning create(@NonNull String type) {
        return create(type, 0);
    }

    /** A warning of the given type about the given device, added now. */
    public static Warning create(@NonNull String type, Authorization authorization) {
        return create(type, authorization.getNukiId());
    }

    public static Warning createForAuthorization(@NonNull String type, Authorization authorization) {
        return create(type, authorization);
    }

    public static Warning create(@NonNull String type, int nukiId) {
        Warning warning = new Warning();
        warning.setType(type);
        warning.setNukiId(nukiId);
        warning.setAddedTime(System.currentTimeMillis());
        return warning;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    public int getNukiId() {
        return nukiId;
    }

    public void setNukiId(int nukiId) {
        this.nukiId = nukiId;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Warning)) return false;
        Warning other = (Warning) o;
        return nukiId == other.nukiId && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + nukiId;
    }

    @Override
    public String toString() {
        return "Warning{type=" + type + ", nukiId=" + nukiId + ", addedTime=" + addedTime + ", read=" + read + "}";
    }
}
