/*
 * Serialises command 42 as a 3-byte token, an optional 4-byte int and a SessionKey payload.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ExtendedRequest2 extends BaseCommand
{
	public byte[] token; // 3 bytes
	public Integer optionalId; // 4 bytes
	public SessionKey payload;

	public ExtendedRequest2(byte[] token, Integer optionalId, SessionKey payload)
	{
		this.token = token;
		this.optionalId = optionalId;
		this.payload = payload;
	}

	@Override
	public void serialize(ByteBuffer buffer)
	{
		buffer.put(token, 0, 3);
		// A null optionalId writes nothing, so the frame is 4 bytes shorter.
		if (optionalId != null)
		{
			buffer.putInt(optionalId);
		}
		payload.writeTo(buffer);
	}

	@Override
	public short getCommandId()
	{
		return 42;
	}
}
