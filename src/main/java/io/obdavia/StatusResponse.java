package io.obdavia;

/**
 * The web API accepted the admin PIN (no body).
 */
public class StatusResponse extends ApiResponse4 {
}
