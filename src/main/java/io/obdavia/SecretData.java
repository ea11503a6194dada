/*
 * Holder for two byte payloads and a status that starts as UNKNOWN. The getters and setters pass
 * both payloads through ByteArrays.copy in each direction. The public fields can still be read and
 * assigned directly.
 */
package io.obdavia;

public class SecretData {
    public byte[] firstPayload;
    public byte[] secondPayload;
    public PayloadStatus status = PayloadStatus.UNKNOWN;

    public PayloadStatus getStatus() {
        return status;
    }

    public byte[] getFirstPayload() {
        return ByteArrays.copy(firstPayload);
    }

    public byte[] getSecondPayload() {
        return ByteArrays.copy(secondPayload);
    }

    public void setStatus(PayloadStatus status) {
        this.status = status;
    }

    public void setFirstPayload(byte[] firstPayload) {
        this.firstPayload = ByteArrays.copy(firstPayload);
    }

    public void setSecondPayload(byte[] secondPayload) {
        this.secondPayload = ByteArrays.copy(secondPayload);
    }
}
