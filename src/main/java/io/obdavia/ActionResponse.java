package io.obdavia;

/**
 * The web API accepted a lock action (no body).
 */
public class ActionResponse extends ApiResponse4 {
}
