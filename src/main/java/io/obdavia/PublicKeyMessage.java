/*
 * Command 32 message: serialize writes the first 32 bytes of publicKey, which must hold at least
 * 32 bytes, followed by the authenticator.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class PublicKeyMessage extends BaseCommand
{
	public byte publicKey[];
	public SessionKey authenticator;
	
	public PublicKeyMessage(byte[] publicKey, SessionKey authenticator)
	{
		this.publicKey = publicKey;
		this.authenticator = authenticator;
	}
	
	@Override
	public void serialize(ByteBuffer payload)
	{
		payload.put(publicKey, 0, 32);
		authenticator.writeTo(payload);
	}
	
	@Override
	public short getCommandId()
	{
		return 32;
	}
}
