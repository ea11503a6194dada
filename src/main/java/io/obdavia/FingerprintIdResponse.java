package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The keypad's fingerprint id reply (command 0x0022): the id of an enrolled or recognised
 * fingerprint, the rest of the payload.
 */
public class FingerprintIdResponse extends BleResponse
{
	public byte[] fingerprintId;

	public FingerprintIdResponse(byte[] data) { parse(data); }

	@Override
	public short getCommandId() { return 0x0022; }

	@Override
	public void readPayload(ByteBuffer buff)
	{
		fingerprintId = new byte[buff.remaining()];
		buff.get(fingerprintId);
	}

	public byte[] getFingerprintId() { return fingerprintId; }

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", length=" + fingerprintId.length + "}";
	}
}
