package io.obdavia;

/**
 * The web API changed the admin PIN (no body).
 */
public class UpdateAdminPinResponse extends ApiResponse4 {
}
