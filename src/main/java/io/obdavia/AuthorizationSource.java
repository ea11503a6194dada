package io.obdavia;

import io.obdavia.core.communication.result.box.BoxAuthEntry;

/**
 * A box authorization to update through the web API, with the admin PIN the update is made
 * under (target).
 */
public class AuthorizationSource extends SecureCommand {
    public final int target;
    public final BoxAuthEntry authorization;

    public AuthorizationSource(int transactionId, int target, BoxAuthEntry authorization) {
        super(transactionId);
        this.target = target;
        this.authorization = authorization;
    }

    public int getTarget() {
        return target;
    }

    public BoxAuthEntry getAuthorization() {
        return authorization;
    }
}
