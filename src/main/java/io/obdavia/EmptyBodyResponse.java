package io.obdavia;

/**
 * The web API applied the device configuration (no body).
 */
public class EmptyBodyResponse extends ApiResponse4 {
}
