package io.obdavia;

/**
 * The smart lock firmware to download from the server packet by packet (SmartLockFirmwareDownloadOperation): its version, type and packet
 * count.
 */
public class SmartLockFirmwareDownloadData extends SecureCommand {
    public final String firmwareVersion;
    public final int firmwareType;
    public final int packageCount;

    public SmartLockFirmwareDownloadData(int transactionId, String firmwareVersion, int firmwareType, int packageCount) {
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
