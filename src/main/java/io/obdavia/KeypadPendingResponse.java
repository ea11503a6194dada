package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The keypad's status reply (command 0x0006): one unsigned byte, 0x00 when the command has
 * completed, 0x01 when it was accepted and is still running (the keypad then sends its result
 * later), any other value an error.
 */
public class KeypadPendingResponse extends BleResponse
{
	public short status;

	public KeypadPendingResponse(byte[] data) { parse(data); }

	@Override
	public short getCommandId() { return 0x0006; }

	@Override
	public void readPayload(ByteBuffer buff)
	{
		status = (short) (buff.get() & 0xff);
	}

	public boolean isComplete() { return status == 0x00; }

	public boolean isAccepted() { return status == 0x01; }

	/** Accepted and still running: its result follows. */
	public boolean isPending() { return isAccepted(); }

	/** A completed command has succeeded. */
	public boolean isSuccess() { return isComplete(); }

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", status=" + status + "}";
	}
}
