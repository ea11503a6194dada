/*
 * Records one keyturner status snapshot, covering lock state, last lock action, battery, door
 * sensor and connection flags, as a Parcelable Event. Fields are public and also exposed through
 * getters and setters. writeToParcel and the Parcel constructor carry every field in one fixed
 * order, which differs from the declaration order, and then the base Event state. CREATOR goes
 * through the EmptyMarker constructor, which delegates to the Parcel constructor. The two-int
 * constructor presets only the inherited nukiId and transactionId.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.EmptyMarker;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.util.DateTime;

public class KeyturnerStateEvent extends Event {
    public byte nukiState;
    public int lockState;
    public byte trigger;
    public DateTime timestamp;
    public boolean criticalBattery;
    /**
     * These four counters and states start at -1 instead of Java's 0, so an event built without a
     * parcel keeps -1 until a setter replaces it; the Parcel constructor overwrites them with
     * whatever was written.
     */
    public byte newestConfigCount = -1;
    public byte readKeyCount = -1;
    public byte currentLeaveHomeTimer = -1;
    public byte lastLockAction;
    public byte lastLockActionTrigger;
    public byte lastLockActionCompletionStatus;
    public byte doorSensorState = -1;
    public boolean nightModeActive;
    public byte batteryState;
    public short batteryPercent;
    public boolean batteryCharging;
    public boolean keypadBatteryStateSupported;
    public boolean keypadBatteryStateCritical;
    public boolean doorSensorBatteryStateSupported;
    public boolean doorSensorBatteryStateCritical;
    /**
     * The explicit false and 0 initializers here and below match Java's defaults, so they do not
     * change a new instance's state.
     */
    public boolean connectionStatesSupported = false;
    public boolean remoteAccessEnabled;
    public boolean bridgePaired;
    public boolean sseConnectedViaWifi;
    public boolean sseConnectionEstablished;
    public boolean threadSseUplinkEnabledByUser;
    public boolean nat64AvailableViaThread;
    public byte remoteChannel = 0;
    public byte bleConnectionStrength;
    public byte wifiConnectionStrength;
    public byte wifiStatus;
    public byte sseStatus;
    public byte wifiQuality;
    /**
     * mqttStatus is a nullable Byte and is parcelled with writeValue so that null survives.
     * mqttStatusByte is a separate primitive that defaults to 0.
     */
    public Byte mqttStatus;
    public byte threadStates = 0;
    public boolean threadConnectionStatesSupported = false;
    /**
     * Stored as a primitive byte although its setter and getter use Byte, so the getter boxes the
     * stored value and never returns null.
     */
    public byte threadConnectionStatus = 0;
    public byte threadSseStatus = 0;
    public boolean commissioningModeActive = false;
    public boolean wifiDisabledBecauseOfThread = false;
    public byte remoteAccessStatusByte = 0;
    public byte wifiConnectionStatusByte = 0;
    public byte mqttStatusByte = 0;
    public byte threadConnectionStatusByte = 0;
    public boolean sseUplinkSupported;

    public byte getDoorSensorState() {
        return doorSensorState;
    }

    public byte getWifiConnectionStrength() {
        return wifiConnectionStrength;
    }

    public void setLastLockActionTrigger(byte lastLockActionTrigger) {
        this.lastLockActionTrigger = lastLockActionTrigger;
    }

    public byte getLastLockAction() {
        return lastLockAction;
    }

    public byte getSseStatus() {
        return sseStatus;
    }

    public byte getLastLockActionCompletionStatus() {
        return lastLockActionCompletionStatus;
    }

    public byte getWifiStatus() {
        return wifiStatus;
    }

    public void setLockState(int lockState) {
        this.lockState = lockState;
    }

    public byte getLastLockActionTrigger() {
        return lastLockActionTrigger;
    }

    public boolean isBatteryCharging() {
        return batteryCharging;
    }

    public boolean isBridgePaired() {
        return bridgePaired;
    }

    public void setThreadStates(byte threadStates) {
        this.threadStates = threadStates;
    }

    public void setMqttStatus(Byte mqttStatus) {
        this.mqttStatus = mqttStatus;
    }

    public void setMqttStatusByte(byte mqttStatusByte) {
        this.mqttStatusByte = mqttStatusByte;
    }

    public boolean isCommissioningModeActive() {
        return commissioningModeActive;
    }

    public void setNat64AvailableViaThread(boolean nat64AvailableViaThread) {
        this.nat64AvailableViaThread = nat64AvailableViaThread;
    }

    public boolean isCriticalBattery() {
        return criticalBattery;
    }

    public void setNewestConfigCount(byte newestConfigCount) {
        this.newestConfigCount = newestConfigCount;
    }

    public boolean isDoorSensorBatteryStateCritical() {
        return doorSensorBatteryStateCritical;
    }

    public void setNightModeActive(boolean nightModeActive) {
        this.nightModeActive = nightModeActive;
    }

    public boolean isDoorSensorBatteryStateSupported() {
        return doorSensorBatteryStateSupported;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public boolean isKeypadBatteryStateCritical() {
        return keypadBatteryStateCritical;
    }

    public void setNukiState(byte nukiState) {
        this.nukiState = nukiState;
    }

    public boolean isKeypadBatteryStateSupported() {
        return keypadBatteryStateSupported;
    }

    public void setReadKeyCount(byte readKeyCount) {
        this.readKeyCount = readKeyCount;
    }

    public boolean isNat64AvailableViaThread() {
        return nat64AvailableViaThread;
    }

    public void setRemoteAccessEnabled(boolean remoteAccessEnabled) {
        this.remoteAccessEnabled = remoteAccessEnabled;
    }

    public boolean isNightModeActive() {
        return nightModeActive;
    }

    public void setRemoteAccessStatusByte(byte remoteAccessStatusByte) {
        this.remoteAccessStatusByte = remoteAccessStatusByte;
    }

    public boolean isRemoteAccessEnabled() {
        return remoteAccessEnabled;
    }

    public void setRemoteChannel(byte remoteChannel) {
        this.remoteChannel = remoteChannel;
    }

    public byte getTrigger() {
        return trigger;
    }

    public boolean isSseUplinkSupported() {
        return sseUplinkSupported;
    }

    public void setSseUplinkSupported(boolean sseUplinkSupported) {
        this.sseUplinkSupported = sseUplinkSupported;
    }

    public boolean isSseConnectedViaWifi() {
        return sseConnectedViaWifi;
    }

    public boolean isSseConnectionEstablished() {
        return sseConnectionEstablished;
    }

    public boolean isThreadSseUplinkEnabledByUser() {
        return threadSseUplinkEnabledByUser;
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_KEYTURNER_STATE_CHANGED";
    }

    public boolean isWifiDisabledBecauseOfThread() {
        return wifiDisabledBecauseOfThread;
    }

    public void setSseConnectedViaWifi(boolean sseConnectedViaWifi) {
        this.sseConnectedViaWifi = sseConnectedViaWifi;
    }

    public void setBatteryCharging(boolean batteryCharging) {
        this.batteryCharging = batteryCharging;
    }

    public void setBatteryPercent(short batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public static final Parcelable.Creator<KeyturnerStateEvent> CREATOR = new Parcelable.Creator<KeyturnerStateEvent>() {
        @Override
        public KeyturnerStateEvent createFromParcel(Parcel parcel) {
            // The null EmptyMarker only selects the two-argument constructor, which ignores it and
            // reads the parcel like the one-argument constructor.
            return new KeyturnerStateEvent(parcel, (EmptyMarker) null);
        }

        @Override
        public KeyturnerStateEvent[] newArray(int i) {
            return new KeyturnerStateEvent[i];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    public void setBleConnectionStrength(byte bleConnectionStrength) {
        this.bleConnectionStrength = bleConnectionStrength;
    }

    public void setSseConnectionEstablished(boolean sseConnectionEstablished) {
        this.sseConnectionEstablished = sseConnectionEstablished;
    }

    public int getLockState() {
        return lockState;
    }

    public void setBridgePaired(boolean bridgePaired) {
        this.bridgePaired = bridgePaired;
    }

    public void setThreadConnectionStatesSupported(boolean threadConnectionStatesSupported) {
        this.threadConnectionStatesSupported = threadConnectionStatesSupported;
    }

    public byte getThreadStates() {
        return threadStates;
    }

    public void setThreadConnectionStatusByte(byte threadConnectionStatusByte) {
        this.threadConnectionStatusByte = threadConnectionStatusByte;
    }

    public void setThreadSseStatus(Byte threadSseStatus) {
        this.threadSseStatus = threadSseStatus;
    }

    public Byte getMqttStatus() {
        return mqttStatus;
    }

    public void setThreadSseUplinkEnabledByUser(boolean threadSseUplinkEnabledByUser) {
        this.threadSseUplinkEnabledByUser = threadSseUplinkEnabledByUser;
    }

    public byte getMqttStatusByte() {
        return mqttStatusByte;
    }

    public byte getNewestConfigCount() {
        return newestConfigCount;
    }

    public void setCommissioningModeActive(boolean commissioningModeActive) {
        this.commissioningModeActive = commissioningModeActive;
    }

    public KeyturnerStateEvent() {
    }

    public void setCriticalBattery(boolean criticalBattery) {
        this.criticalBattery = criticalBattery;
    }

    public void setThreadConnectionStatus(Byte threadConnectionStatus) {
        this.threadConnectionStatus = threadConnectionStatus;
    }

    public byte getNukiState() {
        return nukiState;
    }

    public byte getReadKeyCount() {
        return readKeyCount;
    }

    public void setTimestamp(DateTime dateTime) {
        timestamp = dateTime;
    }

    public byte getRemoteAccessStatusByte() {
        return remoteAccessStatusByte;
    }

    public byte getRemoteChannel() {
        return remoteChannel;
    }

    public void setTrigger(byte trigger) {
        this.trigger = trigger;
    }

    public byte getThreadConnectionStatusByte() {
        return threadConnectionStatusByte;
    }

    public void setCurrentLeaveHomeTimer(byte currentLeaveHomeTimer) {
        this.currentLeaveHomeTimer = currentLeaveHomeTimer;
    }

    public Byte getThreadSseStatus() {
        return threadSseStatus;
    }

    public void setDoorSensorBatteryStateCritical(boolean doorSensorBatteryStateCritical) {
        this.doorSensorBatteryStateCritical = doorSensorBatteryStateCritical;
    }

    public void setConnectionStatesSupported(boolean connectionStatesSupported) {
        this.connectionStatesSupported = connectionStatesSupported;
    }

    /**
     * Boxes the primitive field, so a value read from a parcel or left at the default comes back
     * as a non-null Byte, for example 0.
     */
    public Byte getThreadConnectionStatus() {
        return threadConnectionStatus;
    }

    public void setDoorSensorBatteryStateSupported(boolean doorSensorBatteryStateSupported) {
        this.doorSensorBatteryStateSupported = doorSensorBatteryStateSupported;
    }

    public void setWifiConnectionStatusByte(byte wifiConnectionStatusByte) {
        this.wifiConnectionStatusByte = wifiConnectionStatusByte;
    }

    @Override
    public String toString() {
        // The field list is written out by hand, so a newly added field appears in this text only
        // if it is also added to this concatenation.
        return "KeyturnerStateEvent{nukiState=" + nukiState + ", lockState=" + lockState + ", trigger=" + trigger + ", timestamp=" + timestamp + ", criticalBattery=" + criticalBattery + ", lastLockAction=" + lastLockAction + ", lastLockActionTrigger=" + lastLockActionTrigger + ", lastLockActionCompletionStatus=" + lastLockActionCompletionStatus + ", batteryPercent=" + batteryPercent + ", batteryCharging=" + batteryCharging + ", newestConfigCount=" + newestConfigCount + ", readKeyCount=" + readKeyCount + ", currentLeaveHomeTimer=" + currentLeaveHomeTimer + ", doorSensorState=" + doorSensorState + ", nightModeActive=" + nightModeActive + ", keypadBatteryStateSupported=" + keypadBatteryStateSupported + ", keypadBatteryStateCritical=" + keypadBatteryStateCritical + ", doorSensorBatteryStateSupported=" + doorSensorBatteryStateSupported + ", doorSensorBatteryStateCritical=" + doorSensorBatteryStateCritical + ", connectionStatesSupported=" + connectionStatesSupported + ", remoteAccessEnabled=" + remoteAccessEnabled + ", bridgePaired=" + bridgePaired + ", sseConnectedViaWifi=" + sseConnectedViaWifi + ", sseConnectionEstablished=" + sseConnectionEstablished + ", threadSseUplinkEnabledByUser=" + threadSseUplinkEnabledByUser + ", nat64AvailableViaThread=" + nat64AvailableViaThread + ", remoteChannel=" + remoteChannel + ", bleConnectionStrength=" + bleConnectionStrength + ", wifiConnectionStrength=" + wifiConnectionStrength + ", wifiStatus=" + wifiStatus + ", sseStatus=" + sseStatus + ", wifiQuality=" + wifiQuality + ", mqttStatus=" + mqttStatus + ", threadConnectionStatesSupported=" + threadConnectionStatesSupported + ", threadConnectionStatus=" + threadConnectionStatus + ", threadSseStatus=" + threadSseStatus + ", commissioningModeActive=" + commissioningModeActive + ", wifiDisabledBecauseOfThread=" + wifiDisabledBecauseOfThread + ", remoteAccessStatusByte=" + remoteAccessStatusByte + ", wifiConnectionStatusByte=" + wifiConnectionStatusByte + ", mqttStatusByte=" + mqttStatusByte + ", threadConnectionStatusByte=" + threadConnectionStatusByte + '}';
    }

    public boolean isThreadConnectionStatesSupported() {
        return threadConnectionStatesSupported;
    }

    public void setDoorSensorState(byte doorSensorState) {
        this.doorSensorState = doorSensorState;
    }

    public boolean isConnectionStatesSupported() {
        return connectionStatesSupported;
    }

    public byte getWifiConnectionStatusByte() {
        return wifiConnectionStatusByte;
    }

    public void setKeypadBatteryStateCritical(boolean keypadBatteryStateCritical) {
        this.keypadBatteryStateCritical = keypadBatteryStateCritical;
    }

    public void setWifiDisabledBecauseOfThread(boolean wifiDisabledBecauseOfThread) {
        this.wifiDisabledBecauseOfThread = wifiDisabledBecauseOfThread;
    }

    public byte getBatteryState() {
        return batteryState;
    }

    public void setKeypadBatteryStateSupported(boolean keypadBatteryStateSupported) {
        this.keypadBatteryStateSupported = keypadBatteryStateSupported;
    }

    public void setWifiQuality(byte wifiQuality) {
        this.wifiQuality = wifiQuality;
    }

    public void setLastLockAction(byte lastLockAction) {
        this.lastLockAction = lastLockAction;
    }

    public short getBatteryPercent() {
        return batteryPercent;
    }

    public void setWifiConnectionStrength(byte wifiConnectionStrength) {
        this.wifiConnectionStrength = wifiConnectionStrength;
    }

    public byte getBleConnectionStrength() {
        return bleConnectionStrength;
    }

    public byte getWifiQuality() {
        return wifiQuality;
    }

    public void setLastLockActionCompletionStatus(byte lastLockActionCompletionStatus) {
        this.lastLockActionCompletionStatus = lastLockActionCompletionStatus;
    }

    public void setSseStatus(byte sseStatus) {
        this.sseStatus = sseStatus;
    }

    public byte getCurrentLeaveHomeTimer() {
        return currentLeaveHomeTimer;
    }

    public void setWifiStatus(byte wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    /**
     * nukiId and transactionId are not declared in this class, so these assignments set inherited
     * Event fields; every other field keeps its initializer, including the -1 defaults.
     */
    public KeyturnerStateEvent(int nukiId, int transactionId) {
        this.nukiId = nukiId;
        this.transactionId = transactionId;
    }

    /**
     * The parcel order is fixed by this method, not by the declaration order. For example,
     * sseUplinkSupported goes between sseConnectionEstablished and threadSseUplinkEnabledByUser,
     * and remoteChannel goes last, so the constructor must follow this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(nukiState);
        parcel.writeInt(lockState);
        parcel.writeByte(trigger);
        // writeParcelable also accepts a null DateTime, and readParcelable then returns null, so
        // an event without a timestamp round-trips.
        parcel.writeParcelable(timestamp, i);
        // Every boolean here becomes one byte, 1 or 0, and reads back as true for any nonzero
        // byte.
        parcel.writeByte(criticalBattery ? (byte) 1 : 0);
        parcel.writeByte(newestConfigCount);
        parcel.writeByte(readKeyCount);
        parcel.writeByte(currentLeaveHomeTimer);
        parcel.writeByte(lastLockAction);
        parcel.writeByte(lastLockActionTrigger);
        parcel.writeByte(lastLockActionCompletionStatus);
        parcel.writeByte(doorSensorState);
        parcel.writeByte(nightModeActive ? (byte) 1 : 0);
        parcel.writeByte(batteryState);
        // The short percentage widens to an int; 87 is written as int 87 and cast back to short 87
        // on read.
        parcel.writeInt(batteryPercent);
        parcel.writeByte(batteryCharging ? (byte) 1 : 0);
        parcel.writeByte(keypadBatteryStateSupported ? (byte) 1 : 0);
        parcel.writeByte(keypadBatteryStateCritical ? (byte) 1 : 0);
        parcel.writeByte(doorSensorBatteryStateSupported ? (byte) 1 : 0);
        parcel.writeByte(doorSensorBatteryStateCritical ? (byte) 1 : 0);
        parcel.writeByte(connectionStatesSupported ? (byte) 1 : 0);
        parcel.writeByte(remoteAccessEnabled ? (byte) 1 : 0);
        parcel.writeByte(bridgePaired ? (byte) 1 : 0);
        parcel.writeByte(sseConnectedViaWifi ? (byte) 1 : 0);
        parcel.writeByte(sseConnectionEstablished ? (byte) 1 : 0);
        parcel.writeByte(sseUplinkSupported ? (byte) 1 : 0);
        parcel.writeByte(threadSseUplinkEnabledByUser ? (byte) 1 : 0);
        parcel.writeByte(nat64AvailableViaThread ? (byte) 1 : 0);
        parcel.writeByte(bleConnectionStrength);
        parcel.writeByte(wifiConnectionStrength);
        parcel.writeByte(wifiStatus);
        parcel.writeByte(sseStatus);
        parcel.writeByte(wifiQuality);
        // writeValue is used so that a null mqttStatus survives, unlike the neighbouring
        // primitives written with writeByte.
        parcel.writeValue(mqttStatus);
        parcel.writeByte(threadStates);
        parcel.writeByte(threadConnectionStatesSupported ? (byte) 1 : 0);
        parcel.writeByte(threadConnectionStatus);
        parcel.writeByte(threadSseStatus);
        parcel.writeByte(commissioningModeActive ? (byte) 1 : 0);
        parcel.writeByte(wifiDisabledBecauseOfThread ? (byte) 1 : 0);
        parcel.writeByte(remoteAccessStatusByte);
        parcel.writeByte(wifiConnectionStatusByte);
        parcel.writeByte(mqttStatusByte);
        parcel.writeByte(threadConnectionStatusByte);
        // Written after the four status bytes even though it is declared much earlier, so it must
        // stay the last subclass field read as well.
        parcel.writeByte(remoteChannel);
        // The base Event state follows all subclass fields, matching readFromParcel at the end of
        // the Parcel constructor.
        writeBaseToParcel(parcel, i);
    }

    /**
     * Mirrors writeToParcel field by field, and each read advances the parcel position. Inserting
     * a field on only one side makes every later field, and finally the base Event state, read the
     * wrong bytes.
     */
    public KeyturnerStateEvent(Parcel parcel) {
        nukiState = parcel.readByte();
        lockState = (short) parcel.readInt();
        trigger = parcel.readByte();
        // Uses DateTime's class loader so readParcelable can resolve the DateTime creator; the
        // result is null when null was written.
        timestamp = (DateTime) parcel.readParcelable(DateTime.class.getClassLoader());
        criticalBattery = parcel.readByte() != 0;
        newestConfigCount = parcel.readByte();
        readKeyCount = parcel.readByte();
        currentLeaveHomeTimer = parcel.readByte();
        lastLockAction = parcel.readByte();
        lastLockActionTrigger = parcel.readByte();
        lastLockActionCompletionStatus = parcel.readByte();
        doorSensorState = parcel.readByte();
        nightModeActive = parcel.readByte() != 0;
        batteryState = parcel.readByte();
        // Narrows the int written for batteryPercent back to the short it came from.
        batteryPercent = (short) parcel.readInt();
        batteryCharging = parcel.readByte() != 0;
        keypadBatteryStateSupported = parcel.readByte() != 0;
        keypadBatteryStateCritical = parcel.readByte() != 0;
        doorSensorBatteryStateSupported = parcel.readByte() != 0;
        doorSensorBatteryStateCritical = parcel.readByte() != 0;
        connectionStatesSupported = parcel.readByte() != 0;
        remoteAccessEnabled = parcel.readByte() != 0;
        bridgePaired = parcel.readByte() != 0;
        sseConnectedViaWifi = parcel.readByte() != 0;
        sseConnectionEstablished = parcel.readByte() != 0;
        sseUplinkSupported = parcel.readByte() != 0;
        threadSseUplinkEnabledByUser = parcel.readByte() != 0;
        nat64AvailableViaThread = parcel.readByte() != 0;
        bleConnectionStrength = parcel.readByte();
        wifiConnectionStrength = parcel.readByte();
        wifiStatus = parcel.readByte();
        sseStatus = parcel.readByte();
        wifiQuality = parcel.readByte();
        // Returns null when null was written, so the cast to Byte keeps an absent MQTT status as
        // null.
        mqttStatus = (Byte) parcel.readValue((Byte.class).getClassLoader());
        threadStates = parcel.readByte();
        threadConnectionStatesSupported = parcel.readByte() != 0;
        threadConnectionStatus = parcel.readByte();
        threadSseStatus = parcel.readByte();
        commissioningModeActive = parcel.readByte() != 0;
        wifiDisabledBecauseOfThread = parcel.readByte() != 0;
        remoteAccessStatusByte = parcel.readByte();
        wifiConnectionStatusByte = parcel.readByte();
        mqttStatusByte = parcel.readByte();
        threadConnectionStatusByte = parcel.readByte();
        remoteChannel = parcel.readByte();
        // Runs last because the base Event state sits after every subclass field in the parcel.
        readFromParcel(parcel);
    }

    /**
     * The EmptyMarker argument only distinguishes this overload for CREATOR and is not used.
     */
    public KeyturnerStateEvent(Parcel parcel, EmptyMarker stateEventConstructorTag) {
        this(parcel);
    }
}
