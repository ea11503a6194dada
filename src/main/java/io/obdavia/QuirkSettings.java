package io.obdavia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Settings for device quirks.
 * Default settings are enabled with {@link #enabledWhenDeviceHasQuirk} true and
 * no forced exclusions and inclusions for quirks.
 */
public class QuirkSettings {
    /**
     * Whether quirks the device has are enabled in general.
     */
    public final boolean enabledWhenDeviceHasQuirk;
    /**
     * Quirks are forced to be enabled, bypassing the device check and the global toggle.
     */
    public final Set<Class<? extends DeviceQuirk>> forceEnabledQuirks;

    /**
     * Quirks are forced to be disabled, bypassing the device check and the global toggle.
     */
    public final Set<Class<? extends DeviceQuirk>> forceDisabledQuirks;

    /**
     * Enables quirks the device reports, with both force sets empty.
     */
    public static QuirkSettings defaultSettings() {
        return new Builder()
                .enabledWhenDeviceHasQuirk(true)
                .build();
    }

    /**
     * @param quirk The quirk to check.
     * @param deviceHasQuirk True when the device has the quirk.
     * @return Whether a quirk is enabled according to the settings provided.
     */
    public boolean isQuirkEnabled(Class<? extends DeviceQuirk> quirk, boolean deviceHasQuirk) {
        // A forced enable wins over everything, including a forced disable of the same quirk.
        // Otherwise the quirk needs to be absent from the disabled set, the global toggle must be
        // on and the device must have it.
        return forceEnabledQuirks.contains(quirk) || (!forceDisabledQuirks.contains(quirk)
                && enabledWhenDeviceHasQuirk
                && deviceHasQuirk);
    }

    @Override
    public boolean equals(Object o) {
        // The type check runs first, so null yields false before the identity check.
        if (!(o instanceof QuirkSettings)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        final QuirkSettings that = (QuirkSettings) o;
        return enabledWhenDeviceHasQuirk == that.enabledWhenDeviceHasQuirk &&
                Objects.equals(forceEnabledQuirks, that.forceEnabledQuirks) &&
                Objects.equals(forceDisabledQuirks, that.forceDisabledQuirks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enabledWhenDeviceHasQuirk, forceEnabledQuirks, forceDisabledQuirks);
    }

    @Override
    public String toString() {
        return "QuirkSettings{" +
                "enabledWhenDeviceHasQuirk=" + enabledWhenDeviceHasQuirk +
                ", forceEnabledQuirks=" + forceEnabledQuirks +
                ", forceDisabledQuirks=" + forceDisabledQuirks +
                '}';
    }

    /**
     * Copies non-null sets, so later changes to the caller's sets do not affect these settings.
     * Null becomes an immutable empty set.
     */
    public QuirkSettings(final boolean enabledWhenDeviceHasQuirk,
                         final Set<Class<? extends DeviceQuirk>> forceEnabledQuirks,
                         final Set<Class<? extends DeviceQuirk>> forceDisabledQuirks) {
        this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
        this.forceEnabledQuirks = (forceEnabledQuirks == null) ? Collections.<Class<? extends DeviceQuirk>>emptySet() : new HashSet<>(forceEnabledQuirks);
        this.forceDisabledQuirks = (forceDisabledQuirks == null) ? Collections.<Class<? extends DeviceQuirk>>emptySet() : new HashSet<>(forceDisabledQuirks);
    }

    public static class Builder {
        public Set<Class<? extends DeviceQuirk>> forceEnabledQuirks;
        public Set<Class<? extends DeviceQuirk>> forceDisabledQuirks;
        /**
         * Defaults to true, matching defaultSettings, so a bare build enables device quirks.
         */
        public boolean enabledWhenDeviceHasQuirk = true;

        public Builder() {
        }

        public QuirkSettings build() {
            return new QuirkSettings(enabledWhenDeviceHasQuirk, forceEnabledQuirks, forceDisabledQuirks);
        }

        public Builder forceDisabledQuirks(final Set<Class<? extends DeviceQuirk>> forceDisabledQuirks) {
            // Copies the given set, which therefore must not be null, although leaving this unset
            // and building is allowed.
            this.forceDisabledQuirks = new HashSet<>(forceDisabledQuirks);
            return this;
        }

        public Builder forceEnabledQuirks(final Set<Class<? extends DeviceQuirk>> forceEnabledQuirks) {
            this.forceEnabledQuirks = new HashSet<>(forceEnabledQuirks);
            return this;
        }

        public Builder enabledWhenDeviceHasQuirk(final boolean enabledWhenDeviceHasQuirk) {
            this.enabledWhenDeviceHasQuirk = enabledWhenDeviceHasQuirk;
            return this;
        }
    }
}
