/*
 * Base for commands sent as little-endian byte packets: subclasses supply an id and a serialize
 * body. buildPacket writes the two-byte id followed by that body, trimmed to the bytes actually
 * written. getPayload and toString pass that packet through VersionFormatter, and the static
 * helpers write timestamps and fixed-width strings for subclasses.
 */
package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.apache.log4j.Logger;

public abstract class BaseCommand {
	public static final Logger logger = Logger.getLogger(BaseCommand.class);

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{cmd=" + this.getCommandId() + ", data=0x" + VersionFormatter.toHexString(this.getPayload()) + "}";
	}

	public abstract void serialize(ByteBuffer buffer);

	public abstract short getCommandId();

	/**
	 * Low byte first: 0x1234 gives {0x34, 0x12}.
	 */
	public byte[] toLeBytes(short value) {
		return new byte[]{(byte)(value & 255), (byte)(value >> 8 & 255)};
	}

	/**
	 * Writes seven bytes, a two-byte year then month, day, hour, minute and second, in the
	 * buffer's byte order.
	 */
	public static void putLocalTimestamp(ByteBuffer out, DateTimeValue timestamp) {
		DateTimeValue timestampToUse = timestamp != null ? timestamp : new DateTimeValue();
		short year = timestampToUse.getYear();
		byte month = timestampToUse.getMonth();
		byte day = timestampToUse.getDay();
		byte hour = timestampToUse.getHour();
		byte minute = timestampToUse.getMinute();
		byte second = timestampToUse.getSecond();
		if (logger.isTraceEnabled()) {
			logger.trace("writeLocalTimestamp() with timestamp = " + timestampToUse);
		}

		out.putShort(year).put(month).put(day).put(hour).put(minute).put(second);
	}

	public byte[] getPayload() {
		return VersionFormatter.encode(this.buildPacket());
	}

	@Deprecated
	public int getPayloadLength() {
		// -2 marks the length as undefined. Both builders then use a 256-byte buffer and copy out
		// only what was written.
		return -2;
	}

	public final byte[] buildPayload() {
		int length = this.getPayloadLength();
		boolean undefinedLength = length == -2;
		ByteBuffer out = ByteBuffer.allocate(undefinedLength ? 256 : length);
		out.order(ByteOrder.LITTLE_ENDIAN);
		this.serialize(out);
		if (!undefinedLength) {
			return out.array();
		} else {
			byte[] data = new byte[out.position()];
			System.arraycopy(out.array(), 0, data, 0, out.position());
			return data;
		}
	}

	public final byte[] buildPacket() {
		int lengthInt = this.getPayloadLength();
		boolean undefinedLength = lengthInt == -2;
		// With the default -2, a body longer than 254 bytes overflows the buffer and makes it
		// throw BufferOverflowException; AuthorizationEntryCommand yields 2 + 122 = 124 bytes.
		if (undefinedLength) {
			lengthInt = 256;
		} else {
			lengthInt += 2; // room for the command id
		}

		ByteBuffer out = ByteBuffer.allocate(lengthInt);
		out.order(ByteOrder.LITTLE_ENDIAN);
		out.putShort(this.getCommandId());
		this.serialize(out);
		if (!undefinedLength) {
			return out.array();
		} else {
			byte[] data = new byte[out.position()];
			System.arraycopy(out.array(), 0, data, 0, out.position());
			return data;
		}
	}

	public boolean isCommand(short cmd) {
		return cmd == this.getCommandId();
	}

	public static void putFixedString(ByteBuffer buffer, String value, int length) {
		String text = value != null ? value : "";

		String adjusted;
		// Drops one character at a time from the end until the default-charset encoding fits.
		// Arrays.copyOf then pads with zero bytes, so "Front door" (10 bytes) at length 32 leaves
		// 22 zero bytes.
		for (adjusted = text; adjusted.getBytes().length > length; adjusted = adjusted.substring(0, adjusted.length() - 1)) {
		}

		buffer.put(Arrays.copyOf(adjusted.getBytes(), length));
	}
}
