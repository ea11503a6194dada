package io.obdavia;

/**
 * The web API updated an authorization (no body).
 */
public class CommandResponse extends ApiResponse4 {
}
