package io.obdavia;

/**
 * The web API terminated a subscription (no body).
 */
public class StatusOnlyResponse extends ApiResponse4 {
}
