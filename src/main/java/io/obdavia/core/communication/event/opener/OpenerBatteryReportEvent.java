/*
 * Carries an opener battery report made of int measurements, a critical flag and a one-byte last
 * lock action. writeToParcel writes these in a fixed order and then the shared Event data. The
 * Parcel constructor reads the same order and ends with readFromParcel, so both lists must change
 * together. toString renders the inherited channel and nukiId along with every report value on one
 * line.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerBatteryReportEvent extends Event {

    public static final Parcelable.Creator<OpenerBatteryReportEvent> CREATOR = new Parcelable.Creator<OpenerBatteryReportEvent>() {
        @Override
        public OpenerBatteryReportEvent createFromParcel(Parcel source) {
            return new OpenerBatteryReportEvent(source);
        }

        @Override
        public OpenerBatteryReportEvent[] newArray(int size) {
            return new OpenerBatteryReportEvent[size];
        }
    };

    /**
     * Only voltage and critical have getters; other code reaches the remaining values through
     * these public fields.
     */
    public int drain;
    public int voltage;
    public boolean critical;
    /**
     * Kept as a raw byte and parceled as one byte with no conversion.
     */
    public byte lastLockAction;
    public int startVoltage;
    public int lowestVoltage;
    public int lockDistance;
    public int startTemperature;
    public int maxTurnCurrent;
    public int batteryResistance;

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public void setDrain(int drain) {
        this.drain = drain;
    }

    public void setLastLockAction(byte lastLockAction) {
        this.lastLockAction = lastLockAction;
    }

    public void setStartVoltage(int startVoltage) {
        this.startVoltage = startVoltage;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    public int getVoltage() {
        return voltage;
    }

    public boolean isCritical() {
        return critical;
    }

    public void setLockDistance(int lockDistance) {
        this.lockDistance = lockDistance;
    }

    public void setLowestVoltage(int lowestVoltage) {
        this.lowestVoltage = lowestVoltage;
    }

    public void setBatteryResistance(int batteryResistance) {
        this.batteryResistance = batteryResistance;
    }

    public void setStartTemperature(int startTemperature) {
        this.startTemperature = startTemperature;
    }

    public void setMaxTurnCurrent(int maxTurnCurrent) {
        this.maxTurnCurrent = maxTurnCurrent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout; the Parcel constructor reads the same fields one
        // to one, so adding a field here without a matching read shifts every later value,
        // including the base Event data.
        dest.writeInt(drain);
        dest.writeInt(voltage);
        // critical goes out as 1 or 0, and reading treats any non-zero byte as true.
        dest.writeByte(critical ? (byte) 1 : (byte) 0);
        dest.writeByte(lastLockAction);
        dest.writeInt(startVoltage);
        dest.writeInt(lowestVoltage);
        dest.writeInt(lockDistance);
        dest.writeInt(startTemperature);
        dest.writeInt(maxTurnCurrent);
        dest.writeInt(batteryResistance);

        // Base data goes last, matching readFromParcel as the last call in the Parcel constructor.
        writeBaseToParcel(dest, flags);
    }

    public OpenerBatteryReportEvent() {}

    public OpenerBatteryReportEvent(Parcel in) {
        this.drain = in.readInt();
        this.voltage = in.readInt();
        this.critical = in.readByte() != 0;
        this.lastLockAction = in.readByte();
        this.startVoltage = in.readInt();
        this.lowestVoltage = in.readInt();
        this.lockDistance =in.readInt();
        this.startTemperature = in.readInt();
        this.maxTurnCurrent = in.readInt();
        this.batteryResistance = in.readInt();

        readFromParcel(in);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_BATTERY_REPORT";
    }

    @Override
    public String toString() {
        // channel and nukiId are fields inherited from Event; the output looks like
        // OpenerBatteryReportEvent{channel=..., nukiId=..., critical=false, drain=..., ...}, and
        // getSimpleName names the runtime class, so a subclass shows its own name.
        return getClass().getSimpleName() + "{" +
                "channel=" + channel +
                ", nukiId=" + nukiId +
                ", critical=" + critical +
                ", drain=" + drain +
                ", voltage=" + voltage +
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
