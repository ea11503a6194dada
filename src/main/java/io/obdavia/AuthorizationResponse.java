package io.obdavia;

/**
 * The web API created an authorization; its body is the new authorization's id.
 */
public class AuthorizationResponse extends ApiResponse4 {
    private final String authorizationId;

    public AuthorizationResponse(String authorizationId) {
        this.authorizationId = authorizationId;
    }

    public String getAuthorizationId() {
        return authorizationId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{authorizationId='" + authorizationId + "'}";
    }
}
