/*
 * Command 0x0018 whose payload is seven zero bytes, written as a byte, a short and an int.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ZeroPayloadCommand extends BaseCommand
{
	@Override
	public short getCommandId()
	{
		return 0x0018;
	}


	@Override
	public void serialize(ByteBuffer bb)
	{
		bb.put((byte)0).putShort((short)0).putInt(0);
	}
}
