package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Status response to command 0x000e. It holds a single unsigned byte.
 */
public class StatusCommand extends BleResponse
{
	public short status;
	public StatusCommand(byte[] data) { parse(data); }

	@Override
	public short getCommandId() { return 0x000e; }

	@Override
	public void readPayload(ByteBuffer buff)
	{
		// The byte is masked with 0xff, so status stays in the range 0 to 255.
		status = (short) (buff.get() & 0xff);
	}

	/**
	 * Success is the command's completion (0x00), the status a single-reply command ends with; isFailure
	 * is the name the keyturner operations read the same completion under. Other values are neither.
	 */
	public boolean isSuccess() { return isComplete(); }
	public boolean isFailure() { return status == 0x0000; }

	/** 0x00: the command has completed; 0x01: it was accepted and is still running. */
	public boolean isComplete() { return status == 0x0000; }
	public boolean isCompleted() { return isComplete(); }
	public boolean isAccepted() { return status == 0x0001; }
	public boolean isError() { return !isComplete() && !isAccepted(); }

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", status=" + status + "}";
	}
}
