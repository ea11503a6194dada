package io.obdavia;

/**
 * Empty config class.
 */
public final class EmptyConfig {
}
