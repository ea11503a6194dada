/*
 * Decodes a battery status response, identified by command id 17, into public fields with plain
 * getters. The constructor hands the payload to the inherited parse. The overridden readPayload
 * consumes the buffer in a fixed order, and that order defines the field layout. toString prints
 * every field for logging.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class BatteryStatus extends BleResponse
{
	public int drain;
	public short voltage;
	public boolean critical;
	public byte lastLockAction;
	public short startVoltage;
	public short lowestVoltage;
	public short lockDistance;
	public short startTemperature;
	public int maxTurnCurrent;
	public int batteryResistance;

	public BatteryStatus(byte[] payload)
	{
		parse(payload);
	}

	@Override
	public short getCommandId()
	{
		return 17;
	}

	@Override
	public void readPayload(ByteBuffer bb)
	{
		// getChar reads two bytes as unsigned, so drain ranges from 0 to 65535 and is kept in an
		// int; maxTurnCurrent and batteryResistance are read the same way.
		drain = bb.getChar();
		voltage = bb.getShort();
		// Only the lowest bit counts: 0x03 gives true, 0x02 gives false.
		critical = (bb.get() & 1) == 1;
		lastLockAction = bb.get();
		startVoltage = bb.getShort();
		lowestVoltage = bb.getShort();
		lockDistance = bb.getShort();
		// The byte is sign-extended, so a raw 0xFF becomes -1.
		startTemperature = (short)bb.get();
		// Zero skips validation; a nonzero action is validated only after the temperature byte has
		// been consumed.
		if (lastLockAction != 0)
		{
			LockConfigValidator.checkLockAction(lastLockAction);
		}
		// The whole payload read here is 17 bytes: 2+2+1+1+2+2+2+1+2+2.
		maxTurnCurrent = bb.getChar();
		batteryResistance = bb.getChar();
	}

	public int getBatteryResistance()
	{
		return batteryResistance;
	}

	public int getDrain()
	{
		return drain;
	}

	public byte getLastLockAction()
	{
		return lastLockAction;
	}

	public short getLockDistance()
	{
		return lockDistance;
	}

	public short getLowestVoltage()
	{
		return lowestVoltage;
	}

	public int getMaxTurnCurrent()
	{
		return maxTurnCurrent;
	}

	public short getStartTemperature()
	{
		return startTemperature;
	}

	public short getStartVoltage()
	{
		return startVoltage;
	}

	public short getVoltage()
	{
		return voltage;
	}

	public boolean isCritical()
	{
		return critical;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + "{" +
				"drain=" + drain +
				", voltage=" + voltage +
				", critical=" + critical +
				", lastLockAction=" + lastLockAction +
				", startVoltage=" + startVoltage +
				", lowestVoltage=" + lowestVoltage +
				", lockDistance=" + lockDistance +
				", startTemperature=" + startTemperature +
				", maxTurnCurrent=" + maxTurnCurrent +
				", batteryResistance=" + batteryResistance +
				'}';
	}
}
