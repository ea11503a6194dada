package io.obdavia;

/**
 * Polling configuration container.
 */
public abstract class PollingConfig {

    /**
     * Creates config with the given interval and the flag turned off.
     *
     * @param interval polling interval
     * @return config
     */
    public static PollingConfig of(final int interval) {
        // Shortcut for builder(interval).build(), which always yields a disabled config.
        return builder(interval).build();
    }

    /**
     * Creates config builder with the given interval and the flag turned off.
     *
     * @param interval polling interval
     * @return config builder
     */
    public static Builder builder(final int interval) {
        // The interval is set first and enabled is forced to false, so callers must opt in through
        // setEnabled.
        PollingConfigBuilder builder = new PollingConfigBuilder();
        builder.setInterval(interval);
        builder.setEnabled(false);
        return builder;
    }

    /**
     * Polling interval.
     *
     * @return polling interval
     */
    public abstract int getInterval();

    /**
     * Enabled flag.
     *
     * @return flag
     */
    public abstract boolean isEnabled();

    /**
     * Configuration builder.
     */
    public abstract static class Builder {

        /**
         * Sets the enabled flag.
         *
         * @param value flag
         * @return builder
         */
        public abstract Builder setEnabled(boolean value);

        /**
         * Builds configuration.
         *
         * @return config
         */
        public abstract PollingConfig build();

    }

}
