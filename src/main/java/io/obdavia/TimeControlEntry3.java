/*
 * Command 63 payload for one numbered time-control entry, which carries an entry id and an enabled
 * flag in addition to the time fields. The setters validate hour, minute and lock action before
 * storing them. The allowWeekdayBit methods OR bits into a mask that starts at 0. serialize writes
 * every field in a fixed order, followed by authId and the security PIN.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class TimeControlEntry3 extends BaseCommand implements TimeControlWriter
{
	public short entryId;
	public boolean enabled;
	public byte timeHour;
	public byte timeMinute;
	public byte lockAction;
	public byte allowedWeekdays;
	public byte authId[];
	public SessionKey securityPin;
	
	public TimeControlEntry3(byte[] authId, SessionKey securityPin)
	{
		this.allowedWeekdays = 0;
		this.authId = authId;
		this.securityPin = securityPin;
	}
	
	@Override
	public void serialize(ByteBuffer payload)
	{
		// Only the low 8 bits of entryId are sent; for example, 300 is written as 44.
		payload.put((byte) entryId);
		// The flag is sent as a single byte, 1 for enabled and 0 otherwise.
		payload.put((byte) (enabled ? 1 : 0));
		payload.put(allowedWeekdays);
		payload.put(timeHour);
		payload.put(timeMinute);
		payload.put(lockAction);
		// authId must hold at least 32 bytes or put throws IndexOutOfBoundsException; only the
		// first 32 are written.
		payload.put(authId, 0, 32);
		securityPin.writeTo(payload);
	}
	
	@Override
	public short getCommandId()
	{
		return 63;
	}
	
	@Override
	public void clearWeekdays()
	{
		// This resets all seven weekday bits at once. Allowing the same bit twice leaves the mask
		// unchanged, because OR with an already-set bit has no effect.
		allowedWeekdays = 0;
	}
	
	@Override
	public void allowWeekdayBit1()
	{
		allowedWeekdays |= 1;
	}
	
	@Override
	public void setLockAction(byte lockAction)
	{
		// Only actions that pass the check are stored.
		if (!LockConfigValidator.isValidLockAction(lockAction))
		{
			throw new IllegalArgumentException("Invalid lock action: " + lockAction);
		}
		this.lockAction = lockAction;
	}
	
	@Override
	public void setEntryId(short entryId)
	{
		this.entryId = entryId;
	}
	
	@Override
	public void setTimeMinute(byte timeMinute)
	{
		LockConfigValidator.validateTimeMinute(timeMinute);
		this.timeMinute = timeMinute;
	}
	
	@Override
	public void setTimeHour(byte timeHour)
	{
		LockConfigValidator.validateTimeHour(timeHour);
		this.timeHour = timeHour;
	}
	
	@Override
	public void allowWeekdayBit32()
	{
		allowedWeekdays |= 32;
	}
	
	@Override
	public void allowWeekdayBit8()
	{
		allowedWeekdays |= 8;
	}
	
	@Override
	public void allowWeekdayBit64()
	{
		allowedWeekdays |= 64;
	}
	
	@Override
	public void allowWeekdayBit4()
	{
		allowedWeekdays |= 4;
	}
	
	@Override
	public void allowWeekdayBit16()
	{
		allowedWeekdays |= 16;
	}
	
	@Override
	public void allowWeekdayBit2()
	{
		allowedWeekdays |= 2;
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public String toString()
	{
		// The PIN is masked in this string.
		return getClass().getSimpleName() +
				"{" +
				"entryId=" + entryId +
				", enabled=" + enabled +
				", allowedWeekdays=" + allowedWeekdays +
				", timeHour=" + timeHour +
				", timeMinute=" + timeMinute +
				", lockAction=" + lockAction +
				", securityPin=" + (securityPin == null ? "null" : "****") +
				'}';
	}
}
