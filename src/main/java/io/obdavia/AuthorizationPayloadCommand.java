/*
 * Command with id 91 that writes a flag byte, the first 32 token bytes and a short key id into a
 * ByteBuffer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationPayloadCommand extends BaseCommand {

	public boolean enabled;
	public byte[] authToken;
	public short keyId;

	public AuthorizationPayloadCommand(byte[] authToken, short keyId) {
		Preconditions2.validate(keyId);
		this.authToken = authToken;
		this.keyId = keyId;
	}

	@Override
	public short getCommandId() {
		return 91;
	}

	@Override
	public void serialize(ByteBuffer buffer) {
		buffer.put(enabled ? (byte)1 : (byte)0);
		// Always copies exactly 32 bytes, so a shorter token makes put throw
		// IndexOutOfBoundsException.
		buffer.put(authToken, 0, 32);
		buffer.putShort(keyId);
	}

	/**
	 * Sets the enabled property
	 * @param enabled value of enabled flag
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
