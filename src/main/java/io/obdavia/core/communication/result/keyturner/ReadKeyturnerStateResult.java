/*
 * Holds one set of lock state fields (nukiState, lockState, trigger, battery and door sensor
 * values, a timestamp and an optional MQTT status) as an Android Parcelable, so it can be written
 * to a Parcel and rebuilt from one. writeToParcel writes these fields in a fixed order and then
 * the inherited base part. The Parcel constructor reads them back in that same order before
 * calling readBaseFromParcel, and CREATOR calls that constructor. getBroadcastAction gives the
 * action string this result type is delivered under.
 */
package io.obdavia.core.communication.result.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.SecureResult;
import io.obdavia.core.util.DateTime;

public class ReadKeyturnerStateResult extends SecureResult {

    /**
     * These starting values are what a result carries when no setter is called, and they survive a
     * parcel round trip unchanged.
     */
    private byte nukiState = 2;

    private int lockState = 65535;

    private byte trigger = 0;

    private boolean criticalBattery = false;

    private DateTime timestamp = null;

    private boolean authorizationError = false;

    private int doorSensorState = 0;

    /**
     * Boxed so null can mean no status was set; writeValue and readValue keep that null across the
     * parcel.
     */
    private Byte mqttStatus = null;

    public static final Parcelable.Creator<ReadKeyturnerStateResult> CREATOR = new Parcelable.Creator<ReadKeyturnerStateResult>() {

        @Override
        public ReadKeyturnerStateResult createFromParcel(Parcel source) {
            return new ReadKeyturnerStateResult(source);
        }

        @Override
        public ReadKeyturnerStateResult[] newArray(int size) {
            return new ReadKeyturnerStateResult[size];
        }

    };

    public ReadKeyturnerStateResult() {
    }

    /**
     * Parcel reads values by position, so each read here must match writeToParcel field for field,
     * with the base part last in both.
     */
    public ReadKeyturnerStateResult(Parcel source) {
        nukiState = source.readByte();
        lockState = source.readInt();
        trigger = source.readByte();
        criticalBattery = source.readByte() != 0;
        // Comes back null when writeParcelable was given a null timestamp, which is the starting
        // value.
        timestamp = source.readParcelable(DateTime.class.getClassLoader());
        authorizationError = source.readByte() != 0;
        doorSensorState = source.readInt();
        mqttStatus = (Byte) source.readValue(Byte.class.getClassLoader());

        readBaseFromParcel(source);
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_KEYTURNER_STATE_RESULT";
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public byte getTrigger() {
        return trigger;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrigger(byte trigger) {
        this.trigger = trigger;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDoorSensorState() {
        return doorSensorState;
    }

    public int getLockState() {
        return lockState;
    }

    public Byte getMqttStatus() {
        return mqttStatus;
    }

    public byte getNukiState() {
        return nukiState;
    }

    public boolean isAuthorizationError() {
        return authorizationError;
    }

    public boolean isCriticalBattery() {
        return criticalBattery;
    }

    public void setAuthorizationError(boolean authorizationError) {
        this.authorizationError = authorizationError;
    }

    public void setCriticalBattery(boolean criticalBattery) {
        this.criticalBattery = criticalBattery;
    }

    public void setDoorSensorState(int doorSensorState) {
        this.doorSensorState = doorSensorState;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    /**
     * Shows the inherited error and identity fields plus lockState, nukiState and doorSensorState;
     * trigger, battery flags, timestamp and mqttStatus are not included.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{error=" + error + " (" + detailedErrorState + ")"
                + ", nukiId=" + nukiId
                + ", generatedBy=" + generatedBy
                + ", lockState=" + lockState
                + ", nukiState=" + nukiState
                + ", doorSensorState=" + doorSensorState
                + '}';
    }

    public void setMqttStatus(Byte mqttStatus) {
        this.mqttStatus = mqttStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(nukiState);
        dest.writeInt(lockState);
        dest.writeByte(trigger);
        // Booleans travel as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        dest.writeByte(criticalBattery ? (byte) 1 : (byte) 0);
        dest.writeParcelable(timestamp, flags);
        dest.writeByte(authorizationError ? (byte) 1 : (byte) 0);
        dest.writeInt(doorSensorState);
        dest.writeValue(mqttStatus);

        writeBaseToParcel(dest, flags);
    }

    public void setNukiState(byte nukiState) {
        this.nukiState = nukiState;
    }
}
