package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The keypad's progress during fingerprint enrolment (command 0x0021): how many more touches it
 * needs, one unsigned byte.
 */
public class FingerprintEnrollmentResponse extends BleResponse
{
	public int remainingSteps;

	public FingerprintEnrollmentResponse(byte[] data) { parse(data); }

	@Override
	public short getCommandId() { return 0x0021; }

	@Override
	public void readPayload(ByteBuffer buff)
	{
		remainingSteps = buff.get() & 0xff;
	}

	public int getRemainingSteps() { return remainingSteps; }

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", remainingSteps=" + remainingSteps + "}";
	}
}
