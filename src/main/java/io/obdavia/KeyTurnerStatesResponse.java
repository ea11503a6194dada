/*
 * Decodes a key turner states reply (command 0x000C) into public fields with getters. The
 * constructor passes the raw bytes to the inherited parse, and readPayload reads the fixed fields
 * in order. Out-of-range nuki state, lock state and trigger values are swapped for fallbacks. The
 * ring-action timestamp and the flag byte are read only when bytes remain, so payloads without
 * these trailing parts still decode.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyTurnerStatesResponse extends BleResponse
{
	public byte nukiState;
	/**
	 * Holds 0xFFFF until a payload is read; afterwards it is in the range 0 to 255.
	 */
	public int lockState = 0xFFFF;
	public byte trigger = 0x00;
	public DateTimeValue timestamp;
	public short timezoneOffset;
	public boolean criticalBattery;
	public byte newestConfigCount;
	public short currentRingToOpenTimer;
	public byte lastLockAction;
	public byte lastLockActionTrigger;
	public byte lastLockActionCompletionStatus;
	/**
	 * Stays null when the payload ends before the ring-action timestamp.
	 */
	public DateTimeValue lastRingActionTimestamp = null;
	public boolean keypadPresent;
	public boolean keypadBatteryStateCritical;
	/**
	 * Stays 0 when the payload has no flag byte.
	 */
	public byte flags;


	public KeyTurnerStatesResponse(byte[] responseBytes)
	{
		parse(responseBytes);
	}


	public boolean isKeypadBatteryStateCritical()
	{
		return keypadBatteryStateCritical;
	}


	public boolean isKeypadPresent()
	{
		return keypadPresent;
	}


	@Override
	public short getCommandId()
	{
		return 0x000C;
	}


	@Override
	public void readPayload(ByteBuffer bb)
	{
		nukiState = bb.get();
		// Masking with 0xFF makes the byte unsigned: a raw 0xFE becomes 254, not -2.
		lockState = (short)(bb.get() & 0xFF);
		trigger = bb.get();

		// out-of-range values are replaced by defaults
		if(!Preconditions2.isValidNukiState(nukiState))
		{
			// The fallbacks are 2 for nukiState, 255 for lockState and 0 for trigger, and all
			// three checks run before the timestamp is read.
			nukiState = 2;
		}

		if(!Preconditions2.isValidLockState(lockState))
		{
			lockState = 255;
		}

		if(!Preconditions2.isValidTrigger(trigger))
		{
			trigger = 0;
		}

		timestamp = readDateTime(bb);
		timezoneOffset = bb.getShort();
		// Only bit 0 counts: 0x03 gives true and 0x02 gives false.
		criticalBattery = (bb.get() & 0x01) == 0x01;
		newestConfigCount = bb.get();
		currentRingToOpenTimer = bb.getShort();
		lastLockAction = bb.get();
		lastLockActionTrigger = bb.get();
		lastLockActionCompletionStatus = bb.get();
		// Each trailing part is read only while bytes remain, so a short payload stops here
		// without a BufferUnderflowException.
		if(bb.hasRemaining())
		{
			lastRingActionTimestamp = readDateTime(bb);
		}
		if(bb.hasRemaining())
		{
			flags = bb.get();
			keypadPresent = (flags & 0x01) == 0x01;
			// Mask 0x03 requires both bit 0 and bit 1, so critical is reported only when present
			// is also set: flags 0x02 gives false for both, and 0x03 gives true for both.
			keypadBatteryStateCritical = (flags & 0x03) == 0x03;
		}
		else
		{
			// Without the flag byte both booleans are false, and flags keeps its prior value.
			keypadPresent = false;
			keypadBatteryStateCritical = false;
		}
	}


	public byte getFlags()
	{
		return flags;
	}


	public short getCurrentRingToOpenTimer()
	{
		return currentRingToOpenTimer;
	}


	public byte getLastLockAction()
	{
		return lastLockAction;
	}


	public byte getLastLockActionCompletionStatus()
	{
		return lastLockActionCompletionStatus;
	}


	public byte getLastLockActionTrigger()
	{
		return lastLockActionTrigger;
	}


	public DateTimeValue getLastRingActionTimestamp()
	{
		return lastRingActionTimestamp;
	}


	public int getLockState()
	{
		return lockState;
	}


	@Override
	public String toString()
	{
		// keypadPresent and flags are left out of this text.
		return getClass().getSimpleName() + "{" +
				"cmd=" + getCommandId() +
				", channel=" + getChannel() +
				", lockState=" + getLockState() +
				", nukiState=" + getNukiState() +
				", trigger=" + getTrigger() +
				", timestamp=" + getTimestamp() +
				", timezoneOffset=" + getTimezoneOffset() +
				", criticalBattery=" + isCriticalBattery() +
				", newestConfigCount=" + getNewestConfigCount() +
				", currentRingToOpenTimer=" + getCurrentRingToOpenTimer() +
				", lastLockAction=" + getLastLockAction() +
				", lastLockActionTrigger=" + getLastLockActionTrigger() +
				", lastLockActionCompletionStatus=" + getLastLockActionCompletionStatus() +
				", lastRingActionTimestamp=" + getLastRingActionTimestamp() +
				", keypadBatteryStateCritical=" + isKeypadBatteryStateCritical() +
				'}';
	}


	public byte getNewestConfigCount()
	{
		return newestConfigCount;
	}


	public byte getNukiState()
	{
		return nukiState;
	}


	public DateTimeValue getTimestamp()
	{
		return timestamp;
	}


	public short getTimezoneOffset()
	{
		return timezoneOffset;
	}


	public byte getTrigger()
	{
		return trigger;
	}


	public boolean isCriticalBattery()
	{
		return criticalBattery;
	}
}
