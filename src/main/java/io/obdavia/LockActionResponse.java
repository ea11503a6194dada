/*
 * Parses a lock action response from the buffer in a fixed order: an action byte, a source byte, a
 * name, then a short code. Each read advances the buffer position.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class LockActionResponse extends NamedResponse {

	public byte lockAction;
	public byte source;
	public int code;

	public LockActionResponse(Session session) {
		super(session);
	}

	@Override
	public void parse(ByteBuffer buf) {
		lockAction = buf.get();
		source = buf.get();
		LockConfigValidator.validateLockAction(lockAction);
		// Unknown sources are reset to 0
		if (!LockConfigValidator.isKnownSource(source)) {
			source = 0;
		}
		readName(buf);
		// The short is sign-extended into the int code, so wire values above 0x7FFF become
		// negative.
		code = buf.getShort();
	}

	public byte getLockAction() {
		return lockAction;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"lockAction=" + lockAction +
				", source=" + source +
				", name='" + getName() + '\'' +
				", timestamp=" + getTimestamp() +
				", message=0x" + messageCode +
				", errorCode=" + getErrorCode(messageCode) +
				'}';
	}

	public byte getSource() {
		return source;
	}
}
