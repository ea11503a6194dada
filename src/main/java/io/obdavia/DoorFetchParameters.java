package io.obdavia;

/**
 * The data of DoorFetchCombinedDataHandler: a door's state, and with it the firmware version and the
 * config when these flags ask for them.
 */
public class DoorFetchParameters extends FixedTypeCommand {
    public boolean readFirmware;
    public boolean readConfig;

    public DoorFetchParameters(int transactionId, boolean readFirmware, boolean readConfig) {
        super(transactionId);
        this.readFirmware = readFirmware;
        this.readConfig = readConfig;
    }

    public boolean shouldReadFirmware() {
        return readFirmware;
    }

    public boolean shouldReadConfig() {
        return readConfig;
    }
}
