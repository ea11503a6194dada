package io.obdavia;

/**
 * The outcome of a fob firmware download: the downloaded firmware image, or the error codes of a
 * failed download (the result's detailed error state and internal error code).
 */
public class FirmwareDownloadEvent {
    private final byte[] file;
    private final int errorCode;
    private final int resultCode;

    public FirmwareDownloadEvent(byte[] file, int errorCode, int resultCode) {
        this.file = file;
        this.errorCode = errorCode;
        this.resultCode = resultCode;
    }

    public byte[] getFile() {
        return file;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
