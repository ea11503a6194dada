/*
 * Door sensor warning record whose two-byte payload is read in order as the warning type, then the
 * ajar timeout. Each relative get advances the buffer, and toString adds the inherited name and
 * timestamp.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class DoorSensorWarningEvent extends AbstractNamedEntry {
	public byte warningType;
	public byte ajarTimeout;

	public DoorSensorWarningEvent(Session session) {
		super(session);
	}

	@Override
	public void readPayload(ByteBuffer buf) {
		this.warningType = buf.get();
		this.ajarTimeout = buf.get();
	}

	public byte getAjarTimeout() {
		return this.ajarTimeout;
	}

	public byte getWarningType() {
		return this.warningType;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{warningType=" + this.warningType + ", ajarTimeout=" + this.ajarTimeout + ", name='" + this.getName() + "', timestamp=" + this.getTypedValue() + "}";
	}
}
