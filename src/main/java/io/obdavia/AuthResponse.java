package io.obdavia;

/**
 * The web API deleted an authorization (no body).
 */
public class AuthResponse extends ApiResponse4 {
}
