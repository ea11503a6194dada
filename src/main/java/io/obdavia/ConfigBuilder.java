package io.obdavia;

import java.util.concurrent.TimeUnit;

/**
 * Fluent configuration contract whose setters return the builder for chaining, plus a mode getter.
 */
public interface ConfigBuilder {

    ConfigBuilder setEnabled(boolean enabled);

    int getMode();

    ConfigBuilder setTimeout(long timeout, TimeUnit unit);
}
