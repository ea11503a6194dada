/*
 * Holds a BLE response with command id 9 whose payload is a single int, the auth id, read into a
 * public field when the constructor parses the raw bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthIdMessage extends BleResponse {
  public int authId;

  public AuthIdMessage(byte[] data) {
    parse(data);
  }


  @Override
  public short getCommandId() {
    return 9;
  }

  @Override
  public void readPayload(ByteBuffer data) {
    // Reads exactly four bytes, in whatever byte order the base class has set on the buffer.
    authId = data.getInt();
  }

  public int getAuthId() {
    return authId;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() +
        "{cmd=" + getCommandId() +
        ", channel=" + getChannel() +
        ", authId=" + getAuthId() +
        "}";
  }
}
