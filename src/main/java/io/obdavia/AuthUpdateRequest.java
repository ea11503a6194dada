package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;

/**
 * The data of DoorAuthUpdateTask: the door authorization entry to write back and the security PIN
 * that authenticates the update.
 */
public class AuthUpdateRequest extends FixedTypeCommand {
    public DeviceAuthEntry authEntry;
    public int authorizationId;

    public AuthUpdateRequest(int transactionId, DeviceAuthEntry authEntry, int authorizationId) {
        super(transactionId);
        this.authEntry = authEntry;
        this.authorizationId = authorizationId;
    }

    public DeviceAuthEntry getAuthEntry() {
        return authEntry;
    }

    /** The security PIN the update is sent with. */
    public int getAuthorizationId() {
        return authorizationId;
    }
}
