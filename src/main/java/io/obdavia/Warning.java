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

    /** The types a tap can resolve (the ones the warnings screen's resolve handler acts on). */
    private static final java.util.Set<String> RESOLVABLE_TYPES = new java.util.HashSet<>(java.util.Arrays.asList(
            "door_sensor_jammed", "keyturner_tuning", "checklist_incomplete", "battery_critical",
            "door_sensor_battery_critical", "door_sensor_tampered", "keypad_battery_critical",
            "notifications_disabled", "location_permission", "location_settings_wrong", "ble_disabled",
            "wifi_disabled", "battery_optimization", "time_mismatch", "ble_scan_permission", "uncalibrated",
            "not_activated", "nuki_club", "new_firmware", "newsletter", "app_rating",
            "remote_access_purchase", "remote_access_information_DOOR", "sl_remote_access_wifi_offline",
            "post_purchase_survey", "remote_access_trial_expires", "remote_access_trial_has_expired",
            "app_smart_lock_pro_rating", "app_smart_lock_go_rating", "app_smart_lock_ultra_rating",
            "guarantee_plus"));

    /** A warning not yet read is active; read ones are shown dimmed. */
    public boolean isActive() {
        return !read;
    }

    /** Whether tapping the warning leads somewhere to resolve it. */
    public boolean isResolvable() {
        return RESOLVABLE_TYPES.contains(type);
    }

    /** A copy with the same type, device, time and read flag. */
    @Override
    public Warning clone() {
        Warning copy = new Warning();
        copy.setType(type);
        copy.setNukiId(nukiId);
        copy.setAddedTime(addedTime);
        copy.setRead(read);
        return copy;
    }
}
