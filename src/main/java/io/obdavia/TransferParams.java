package io.obdavia;

/**
 * What a firmware transfer to an opener needs: the image with its checksum, size and block size,
 * the device type it is addressed to, and where the transfer stands (offset and MTU), which the
 * device's transfer status may correct before the image is split.
 */
public class TransferParams extends SecureCommand {

    public final int device;
    public final byte[] firmware;
    public final String firmwareChecksum;
    public final int firmwareSize;
    public final int blockSize;
    public int transferOffset;
    public Short mtu;

    public TransferParams(int transactionId, int device, byte[] firmware, String firmwareChecksum, int firmwareSize,
                          int blockSize, int transferOffset, Short mtu) {
        super(transactionId);
        this.device = device;
        this.firmware = firmware;
        this.firmwareChecksum = firmwareChecksum;
        this.firmwareSize = firmwareSize;
        this.blockSize = blockSize;
        this.transferOffset = transferOffset;
        this.mtu = mtu;
    }

    /** The device type the transfer's packets are addressed to. */
    public int getDevice() {
        return device;
    }

    public byte[] getFirmware() {
        return firmware;
    }

    /** The image's checksum as hex. */
    public String getFirmwareChecksum() {
        return firmwareChecksum;
    }

    public int getFirmwareSize() {
        return firmwareSize;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public int getTransferOffset() {
        return transferOffset;
    }

    public void setTransferOffset(int transferOffset) {
        this.transferOffset = transferOffset;
    }

    /** The MTU to split the image by; null when unknown. */
    public Short getMtu() {
        return mtu;
    }

    public void setMtu(Short mtu) {
        this.mtu = mtu;
    }

    /** The device the transfer goes to. */
    public int getDeviceId() {
        return nukiId;
    }
}
