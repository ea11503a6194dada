/*
 * Decodes a battery status response, command id 0x11, into fields; the constructor hands the
 * payload to the inherited parse step. The first five bytes (drain, voltage and a packed charge
 * byte) are required. Two later groups are optional, and a payload that stops early leaves their
 * fields at -1 instead of failing.
 */
package io.obdavia;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class BatteryStatusPacket extends BleResponse {
    public int drain;
    public boolean critical;
    public boolean charging;
    public byte lastLockAction;
    public short percent;
    public short voltage;
    public short startVoltage;
    public short lowestVoltage;
    public short lockDistance;
    public short startTemperature;
    public int maxTurnCurrent;
    public int batteryResistance;

    public BatteryStatusPacket(byte[] payload) {
        parse(payload);
    }

    @Override
    public short getCommandId() {
        return 0x11;
    }

    @Override
    public void readPayload(ByteBuffer buffer) {
        // getChar reads an unsigned 16-bit value, so drain lies in 0..65535 and is kept in an int
        // to stay non-negative.
        drain = buffer.getChar();
        // Drain, voltage and the charge byte are read outside any try, so a payload shorter than
        // five bytes ends readPayload with BufferUnderflowException.
        voltage = buffer.getShort();

        // Bit 0 is the critical flag, bit 1 the charging flag, and bits 2-7 hold a six-bit value
        // that is doubled into percent. Example: 0xC9 gives critical true, charging false, (201
        // >>> 2) & 0x3F = 50, so percent is 100. The 0x3F mask drops the sign bits that come from
        // promoting a negative byte.
        byte chargeState = buffer.get();
        critical = (chargeState & 0x01) == 1;
        charging = (chargeState & 0x02) == 2;
        percent = (short) (((chargeState >>> 2) & 0x3F) * 2);

        // A zero reading is stored as -1, the same marker the optional fields use when absent.
        if (percent == 0) {
            percent = -1;
        }

        // If this group runs out part way, every field in it is reset to -1, including any that
        // were already read.
        try {
            lastLockAction = buffer.get();
            startVoltage = buffer.getShort();
            lowestVoltage = buffer.getShort();
            lockDistance = buffer.getShort();
            // The byte is sign-extended, so 0xF6 becomes -10.
            startTemperature = (short) buffer.get();
            // Only a nonzero lock action is passed to the check.
            if (lastLockAction != 0) {
                Preconditions2.checkLockAction(lastLockAction);
            }
            // The last two values can be missing on their own: if they are, only they become -1
            // and the group above keeps its values.
            try {
                maxTurnCurrent = buffer.getChar();
                batteryResistance = buffer.getChar();
            } catch (BufferUnderflowException e) {
                maxTurnCurrent = -1;
                batteryResistance = -1;
            }
        } catch (BufferUnderflowException e) {
            lastLockAction = -1;
            startVoltage = -1;
            lowestVoltage = -1;
            lockDistance = -1;
            startTemperature = -1;

            maxTurnCurrent = -1;
            batteryResistance = -1;
        }
    }

    public int getBatteryResistance() {
        return batteryResistance;
    }

    public int getDrain() {
        return drain;
    }

    public byte getLastLockAction() {
        return lastLockAction;
    }

    public short getLockDistance() {
        return lockDistance;
    }

    public short getLowestVoltage() {
        return lowestVoltage;
    }

    public int getMaxTurnCurrent() {
        return maxTurnCurrent;
    }

    public short getPercent() {
        return percent;
    }

    public short getStartTemperature() {
        return startTemperature;
    }

    public short getStartVoltage() {
        return startVoltage;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "{" +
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
                ", percent=" + percent +
                ", charging=" + charging +
                '}';
    }

    public short getVoltage() {
        return voltage;
    }

    public boolean isCharging() {
        return charging;
    }

    public boolean isCritical() {
        return critical;
    }
}
