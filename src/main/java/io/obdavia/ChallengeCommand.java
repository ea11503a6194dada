/*
 * Builds command 0x0073 from OpenerParameters values plus a sequence and payload; serialize writes
 * 46 bytes: type, state, mode, timestamp, 32 payload bytes, sequence and four zero bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ChallengeCommand extends BaseCommand
{
	public byte type, mode;
	public int timestamp;
	public short state, sequence;
	public byte[] payload;

	public ChallengeCommand(OpenerParameters p, short seq, byte[] payload)
	{
		type = p.getFlags();
		state = p.getLevel();
		mode = p.getParameterMode();
		timestamp = p.getOffset();
		sequence = seq;
		this.payload = payload;
	}

	@Override
	public void serialize(ByteBuffer buff)
	{
		buff.put(type);
		buff.putShort(state);
		buff.put(mode);
		buff.putInt(timestamp);
		// Copies exactly 32 bytes, so a payload shorter than 32 makes ByteBuffer.put throw
		// IndexOutOfBoundsException.
		buff.put(payload, 0, 32);
		buff.putShort(sequence);
		buff.putInt(0);
	}

	@Override
	public short getCommandId() { return 0x0073; }
}
