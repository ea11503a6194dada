package io.obdavia;

/**
 * The data of DoorConfigReader: reading a door's configuration, under the caller's transaction id.
 */
public class SessionContext extends FixedTypeCommand {
    public SessionContext(int transactionId) {
        super(transactionId);
    }
}
