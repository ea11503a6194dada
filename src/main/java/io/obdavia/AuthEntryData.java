/*
 * Mutable holder for one authorization entry: a name, an auth id, a payload byte array and an
 * offset. The constructor's byte count goes only to TypedResponseBase, so the payload field stays
 * null until setPayload is called.
 */
package io.obdavia;

public class AuthEntryData extends TypedResponseBase {

    public String name;
    public int authId;
    public byte[] payload;
    public int offset;

    public AuthEntryData(int numberOfPayloadBytes) {
        super(numberOfPayloadBytes);
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getOffset() {
        return offset;
    }

    public int getAuthId() {
        return authId;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public void setName(String name) {
        this.name = name;
    }

}
