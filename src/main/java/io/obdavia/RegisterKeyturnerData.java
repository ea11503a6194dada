package io.obdavia;

import java.util.UUID;

/**
 * What registering a device with the server's socket needs (RegisterKeyturnerOperation): the device's
 * nukiId (the data's), its type and its UUID.
 */
public class RegisterKeyturnerData extends SecureCommand {

    public UUID uuid;

    public RegisterKeyturnerData(int transactionId) {
        super(transactionId);
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
