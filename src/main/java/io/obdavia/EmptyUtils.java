package io.obdavia;

/**
 * Empty utils class.
 */
public final class EmptyUtils {
}
