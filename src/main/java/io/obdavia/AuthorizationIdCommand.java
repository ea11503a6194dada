/*
 * Parses a BLE response whose payload is a single int authorization id, reported under command id
 * 0x1a.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationIdCommand extends BleResponse {

    public int authorizationId;

    public AuthorizationIdCommand(byte[] data) {
        super();
        parse(data);
    }


    @Override
    public short getCommandId() {
        return (short) 0x1a;
    }

    @Override
    public void readPayload(ByteBuffer byteBuffer) {
        // getInt reads four bytes in the buffer's current byte order and advances its position by
        // four.
        authorizationId = byteBuffer.getInt();
    }

    public int getAuthorizationId() {
        return authorizationId;
    }


    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "cmd=" + (int) getCommandId() +
                ", channel=" + getChannel() +
                ", userAuthorizationId=" + getAuthorizationId() +
                '}';
    }
}
