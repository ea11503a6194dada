package io.obdavia;

/**
 * The web API activated a subscription (no body).
 */
public class NoContentResponse extends ApiResponse4 {
}
