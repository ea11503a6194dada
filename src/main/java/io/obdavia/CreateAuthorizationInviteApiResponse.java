/*
 * Response carrying one invite code fixed at construction; toString prints the code in full, so
 * logging the object logs the code.
 */
package io.obdavia;

public class CreateAuthorizationInviteApiResponse extends ApiResponse4 {
    private final String inviteCode;

    public String getInviteCode() {
        return this.inviteCode;
    }

    @Override
    public String toString() {
        return "CreateAuthorizationInviteApiResponse{inviteCode='" + this.inviteCode + "'}";
    }

    public CreateAuthorizationInviteApiResponse(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
