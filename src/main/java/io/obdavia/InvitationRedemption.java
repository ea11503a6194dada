package io.obdavia;

/**
 * What redeeming an invitation code with the server needs (RedeemInvitationOperation): the code.
 */
public class InvitationRedemption extends SecureCommand {

    public String code;

    public InvitationRedemption(int transactionId) {
        super(transactionId);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
