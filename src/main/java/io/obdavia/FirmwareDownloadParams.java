package io.obdavia;

/**
 * The lock firmware to download from the server packet by packet: its version, type and packet
 * count.
 */
public class FirmwareDownloadParams extends SecureCommand {
    public final String firmwareVersion;
    public final int firmwareType;
    public final int packageCount;

    public FirmwareDownloadParams(int transactionId, String firmwareVersion, int firmwareType, int packageCount) {
        super(transactionId);
        this.firmwareVersion = firmwareVersion;
        this.firmwareType = firmwareType;
        this.packageCount = packageCount;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getFirmwareType() {
        return firmwareType;
    }

    public int getPackageCount() {
        return packageCount;
    }
}
