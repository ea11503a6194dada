/*
 * Holds one authorization entry and writes it as command 11 in a fixed order: the name padded to
 * 32 bytes, the type, a 32-byte auth key, the remote and time-limit flags, two seven-byte
 * timestamps, a weekday bitmask, the daily from and until hour and minute, a 32-byte shared key
 * and a four-byte counter, 122 bytes in all. The keys and the counter come in through the
 * constructor. Everything else is set through the AuthorizationSettable setters before
 * BaseCommand.buildPacket calls serialize.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationEntryCommand extends BaseCommand implements AuthorizationSettable {
	public byte type;
	public String name;
	/**
	 * Bitmask of permitted days, with Monday as bit 1 up to Sunday as bit 64. It starts at 0, with
	 * no day set, until an allow method ORs bits in.
	 */
	public byte allowedWeekdays = 0;
	public byte allowedFromWeekdayHour;
	public byte allowedFromWeekdayMinute;
	public byte allowedUntilWeekdayHour;
	public byte allowedUntilWeekdayMinute;
	public boolean timeLimited;
	public boolean remoteAllowed;
	public DateTimeValue allowedFromTimestamp;
	public DateTimeValue allowedUntilTimestamp;
	public byte[] authKey;
	public byte[] sharedKey;
	/**
	 * Written as a four-byte int, low byte first in buffers from buildPacket or buildPayload.
	 */
	public int counter;

	public AuthorizationEntryCommand(byte[] authKey, byte[] sharedKey, int counter) {
		this.sharedKey = sharedKey;
		this.counter = counter;
		this.authKey = authKey;
	}

	@Override
	public short getCommandId() {
		return 11;
	}

	@Override
	public void serialize(ByteBuffer buffer) {
		putFixedString(buffer, this.name, 32);
		buffer.put(this.type);
		buffer.put(this.authKey, 0, 32);
		buffer.put((byte)(this.remoteAllowed ? 1 : 0));
		buffer.put((byte)(this.timeLimited ? 1 : 0));
		BaseCommand.putLocalTimestamp(buffer, this.allowedFromTimestamp);
		BaseCommand.putLocalTimestamp(buffer, this.allowedUntilTimestamp);
		buffer.put(this.allowedWeekdays);
		buffer.put(this.allowedFromWeekdayHour);
		buffer.put(this.allowedFromWeekdayMinute);
		buffer.put(this.allowedUntilWeekdayHour);
		buffer.put(this.allowedUntilWeekdayMinute);
		buffer.put(this.sharedKey, 0, 32);
		buffer.putInt(this.counter);
	}

	@Override
	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setRemoteAllowed(boolean value) {
		this.remoteAllowed = value;
	}

	public void setType(byte type) {
		this.type = type;
	}

	@Override
	public void allowAllWeekdays() {
		// 127 is 1+2+4+8+16+32+64, so all seven day bits are set at once, replacing any earlier
		// selection.
		allowedWeekdays = (byte)127;
	}

	@Override
	public void allowMonday() {
		// Each allow method ORs in one bit, so calls accumulate and repeating one changes nothing;
		// Monday then Friday gives 1 | 16 = 17.
		allowedWeekdays |= 1;
	}

	@Override
	public void setTimeLimited(boolean timeLimited) {
		this.timeLimited = timeLimited;
	}

	@Override
	public void allowSaturday() {
		allowedWeekdays |= 32;
	}

	@Override
	public void allowThursday() {
		allowedWeekdays |= 8;
	}

	@Override
	public void allowSunday() {
		allowedWeekdays |= 64;
	}

	@Override
	public void allowWednesday() {
		allowedWeekdays |= 4;
	}

	@Override
	public void allowFriday() {
		allowedWeekdays |= 16;
	}

	@Override
	public void allowTuesday() {
		allowedWeekdays |= 2;
	}

	@Override
	public void setAllowedUntilWeekdayMinute(byte allowedUntilWeekdayMinute) {
		// Each hour and minute setter runs the value through LockConfigValidator before storing
		// it.
		LockConfigValidator.validateMinute(allowedUntilWeekdayMinute);
		this.allowedUntilWeekdayMinute = allowedUntilWeekdayMinute;
	}

	@Override
	public void setAllowedUntilWeekdayHour(byte allowedUntilWeekdayHour) {
		LockConfigValidator.validateHour(allowedUntilWeekdayHour);
		this.allowedUntilWeekdayHour = allowedUntilWeekdayHour;
	}

	@Override
	public void setAllowedFromWeekdayMinute(byte allowedFromWeekdayMinute) {
		LockConfigValidator.validateMinute(allowedFromWeekdayMinute);
		this.allowedFromWeekdayMinute = allowedFromWeekdayMinute;
	}

	@Override
	public void setAllowedFromWeekdayHour(byte allowedFromWeekdayHour) {
		LockConfigValidator.validateHour(allowedFromWeekdayHour);
		this.allowedFromWeekdayHour = allowedFromWeekdayHour;
	}

	@Override
	public void setAllowedUntilTimestamp(DateTimeValue allowedUntilTimestamp) {
		this.allowedUntilTimestamp = allowedUntilTimestamp;
	}

	@Override
	public void setAllowedFromTimestamp(DateTimeValue allowedFromTimestamp) {
		this.allowedFromTimestamp = allowedFromTimestamp;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{type=" + this.type + ", timeLimited=" + this.timeLimited + ", remoteAllowed=" + this.remoteAllowed + ", allowedFromTimestamp=" + this.allowedFromTimestamp + ", allowedUntilTimestamp=" + this.allowedUntilTimestamp + ", allowedWeekdays=" + this.allowedWeekdays + ", allowedFromWeekdayHour=" + this.allowedFromWeekdayHour + ", allowedFromWeekdayMinute=" + this.allowedFromWeekdayMinute + ", allowedUntilWeekdayHour=" + this.allowedUntilWeekdayHour + ", allowedUntilWeekdayMinute=" + this.allowedUntilWeekdayMinute + "}";
	}
}
