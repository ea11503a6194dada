/*
 * Enumerates four auto-lock modes: unknown, off, and two on variants.
 */
package io.obdavia;

public enum AutoLockMode {
    UNKNOWN,
    OFF,
    ON_MANUAL_AUTO,
    ON_CONTINUOUS_AUTO
}
