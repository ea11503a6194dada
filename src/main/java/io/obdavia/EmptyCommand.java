/*
 * Command with id 27 whose serialize writes nothing into the buffer, so it carries no payload
 * bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EmptyCommand extends BaseCommand {
	public EmptyCommand() {
		super();
	}

	@Override
	public short getCommandId() {
		return 27;
	}

	@Override
	public void serialize(ByteBuffer out) {
		// No payload.
	}
}
