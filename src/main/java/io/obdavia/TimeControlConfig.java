/*
 * Command 57 payload for a timed lock action. The setters validate hour, minute and lock action
 * before storing them, the allowWeekdayBit methods OR single bits into a weekday mask, and
 * serialize writes the fields in wire order followed by authId and the security PIN. setEntryId
 * and setEnabled are empty in this class, so values passed to them are neither kept nor sent.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class TimeControlConfig extends BaseCommand implements TimeControlWriter
{
	public byte timeHour;
	public byte timeMinute;
	public byte lockAction;
	public byte allowedWeekdays;
	public byte authId[];
	public SessionKey securityPin;
	
	public TimeControlConfig(byte[] authId, SessionKey securityPin)
	{
		this.allowedWeekdays = 0;
		this.authId = authId;
		this.securityPin = securityPin;
	}
	
	@Override
	public void serialize(ByteBuffer payload)
	{
		// The wire order is mask, hour, minute, action, 32 bytes of authId, then the PIN. For
		// example, calling allowWeekdayBit1 and allowWeekdayBit4 gives a mask byte of 5.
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
		return 57;
	}
	
	@Override
	public void clearWeekdays()
	{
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
		if (LockConfigValidator.isValidLockAction(lockAction))
		{
			this.lockAction = lockAction;
		}
		else
		{
			throw new IllegalArgumentException("lock action is invalid: " + lockAction);
		}
	}
	
	@Override
	public void setEntryId(short id)
	{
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
	}
	
	@Override
	public String toString()
	{
		// authId and securityPin are left out of this text.
		return getClass().getSimpleName() + "{" +
				", timeHour=" + timeHour +
				", timeMinute=" + timeMinute +
				", allowedWeekdays=" + allowedWeekdays +
				", lockAction=" + lockAction +
				'}';
	}
}
