/*
 * Stores an interval and an enabled flag, then turns them into an immutable PollingConfig. build
 * copies the current values into a new Config, so changing the builder afterwards leaves built
 * configs as they were. Setters that are never called leave 0 and false.
 */
package io.obdavia;

/**
 * Builds a {@link PollingConfig} from its interval and its enabled flag.
 */
final class PollingConfigBuilder extends PollingConfig.Builder {
    private int interval;
    private boolean enabled;

    /**
     * Declared here rather than on the base Builder, so it is only reachable through a
     * PollingConfigBuilder reference.
     */
    PollingConfigBuilder setInterval(final int interval) {
        this.interval = interval;
        return this;
    }

    @Override
    public PollingConfig.Builder setEnabled(final boolean value) {
        this.enabled = value;
        return this;
    }

    @Override
    public PollingConfig build() {
        return new Config(interval, enabled);
    }

    private static final class Config extends PollingConfig {
        private final int interval;
        private final boolean enabled;

        Config(final int interval, final boolean enabled) {
            this.interval = interval;
            this.enabled = enabled;
        }

        @Override
        public int getInterval() {
            return interval;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }
    }
}
