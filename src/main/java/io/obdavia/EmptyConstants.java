package io.obdavia;

/**
 * Empty class.
 */
public final class EmptyConstants {
}
