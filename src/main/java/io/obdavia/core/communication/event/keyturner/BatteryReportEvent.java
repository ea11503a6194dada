/*
 * Carries one battery report as a parcelable Event: voltages, drain, turn current, temperature,
 * resistance, lock distance, last lock action, critical and charging flags and a percentage.
 * writeToParcel and the Parcel constructor share a fixed field order with the base Event data
 * appended last, so adding or reordering a field means changing both in step. Booleans travel as
 * single bytes and the short percentage travels as an int. toString prints the inherited channel
 * and nukiId next to every report field.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class BatteryReportEvent extends Event
{
    public static final Parcelable.Creator<BatteryReportEvent> CREATOR = new Parcelable.Creator<BatteryReportEvent>()
    {
        @Override
        public BatteryReportEvent createFromParcel(Parcel parcel)
        {
            return new BatteryReportEvent(parcel);
        }

        @Override
        public BatteryReportEvent[] newArray(int size)
        {
            return new BatteryReportEvent[size];
        }
    };
    /**
     * Fields are public as well as exposed through accessors, so callers can also write them
     * directly; no setter checks ranges.
     */
    public int batteryResistance;
    public boolean charging;
    public boolean critical;
    public int drain;
    public byte lastLockAction;
    public int lockDistance;
    public int lowestVoltage;
    public int maxTurnCurrent;
    /**
     * Held as a short but sent as an int; the Parcel constructor narrows it back, so any short
     * value survives unchanged.
     */
    public short percent;
    public int startTemperature;
    public int startVoltage;
    public int voltage;

    public short getPercent()
    {
        return this.percent;
    }

    public int getStartTemperature() {
        return startTemperature;
    }

    public int getStartVoltage()
    {
        return startVoltage;
    }

    public int getVoltage() {
        return voltage;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_BATTERY_REPORT";
    }

    @Override
    public int describeContents() { return 0; }

    public boolean isCharging() {
        return this.charging;
    }

    public boolean isCritical() {
        return this.critical;
    }

    public void setBatteryResistance(int batteryResistance) {
        this.batteryResistance = batteryResistance;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public void setDrain(int drain) {
        this.drain = drain;
    }

    public void setLastLockAction(byte lastLockAction) {
        this.lastLockAction = lastLockAction;
    }

    public void setLockDistance(int lockDistance) {
        this.lockDistance = lockDistance;
    }

    public void setLowestVoltage(int lowestVoltage) {
        this.lowestVoltage = lowestVoltage;
    }

    public void setMaxTurnCurrent(int maxTurnCurrent) {
        this.maxTurnCurrent = maxTurnCurrent;
    }

    public void setPercent(short percent) {
        this.percent = percent;
    }

    public void setStartTemperature(int startTemperature) {
        this.startTemperature = startTemperature;
    }

    @Override
    public String toString()
    {
        // channel and nukiId are inherited Event fields read directly. Every report field is
        // primitive, so the string never shows a null for them.
        return this.getClass().getSimpleName() + "{channel=" + this.channel + ", nukiId=" + this.nukiId + ", critical=" + this.critical + ", drain=" + this.drain + ", voltage=" + this.voltage + ", lastLockAction=" + this.lastLockAction + ", startVoltage=" + this.startVoltage + ", lowestVoltage=" + this.lowestVoltage + ", lockDistance=" + this.lockDistance + ", startTemperature=" + this.startTemperature + ", maxTurnCurrent=" + this.maxTurnCurrent + ", batteryResistance=" + this.batteryResistance + ", charging=" + this.charging + ", percent=" + this.percent + "}";
    }

    public int getBatteryResistance() {
        return this.batteryResistance;
    }

    public int getDrain() {
        return drain;
    }

    public void setStartVoltage(int startVoltage) {
        this.startVoltage = startVoltage;
    }

    public byte getLastLockAction()
    {
        return lastLockAction;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Parcel order: drain, voltage, critical, lastLockAction, startVoltage, lowestVoltage,
        // lockDistance, startTemperature, maxTurnCurrent, batteryResistance, charging, percent,
        // then base data. The Parcel constructor reads this same sequence.
        parcel.writeInt(this.drain);
        parcel.writeInt(this.voltage);
        // A boolean becomes 1 or 0 here; the reader treats any non-zero byte as true.
        parcel.writeByte((byte)(this.critical?1:0));
        parcel.writeByte(this.lastLockAction);
        parcel.writeInt(this.startVoltage);
        parcel.writeInt(this.lowestVoltage);
        parcel.writeInt(this.lockDistance);
        parcel.writeInt(this.startTemperature);
        parcel.writeInt(this.maxTurnCurrent);
        parcel.writeInt(this.batteryResistance);
        parcel.writeByte((byte)(this.charging?1:0));
        // The short is widened to int here; for example, 87 is written as the int 87 and cast back
        // to the short 87 on read.
        parcel.writeInt(this.percent);
        this.writeBaseToParcel(parcel, flags);
    }

    public int getLockDistance() {
        return this.lockDistance;
    }

    public int getLowestVoltage()
    {
        return this.lowestVoltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getMaxTurnCurrent() {
        return this.maxTurnCurrent;
    }

    /**
     * Leaves every field at zero or false until the setters are called.
     */
    public BatteryReportEvent() {}

    public BatteryReportEvent(Parcel parcel) {
        this.drain = parcel.readInt();
        this.voltage = parcel.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 written for the flag.
        this.critical = parcel.readByte() != 0;
        this.lastLockAction = parcel.readByte();
        this.startVoltage = parcel.readInt();
        this.lowestVoltage = parcel.readInt();
        this.lockDistance = parcel.readInt();
        this.startTemperature = parcel.readInt();
        this.maxTurnCurrent = parcel.readInt();
        this.batteryResistance = parcel.readInt();
        this.charging = parcel.readByte() != 0;
        // The narrowing cast undoes the widening done in writeToParcel.
        this.percent = (short)parcel.readInt();
        // Base data is read last because it was written last.
        this.readFromParcel(parcel);
    }

}
