/*
 * Carries door sensor settings as an Event: an enabled flag, an integer sensor mode and two
 * optional notification flags. writeToParcel and the Parcel constructor move these four values in
 * the same order and then the base Event state. CREATOR rebuilds an event through the tag
 * constructor, which delegates to the Parcel constructor.
 */
package io.obdavia.core.communication.event.keyturner;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;
import io.obdavia.DoorSensorEventConstructorTag;

public class KeyturnerDoorSensorConfigUpdatedEvent extends Event {
    public boolean enabled;
    public int sensorMode;
    /**
     * Boxed Booleans give each notification flag three states: true, false, or null when the
     * setting is not present.
     */
    public Boolean notifyOnOpen;
    public Boolean notifyOnClose;

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_KEYTURNER_DOOR_SENSOR_CONFIG_UPDATED";
    }

    public static final Parcelable.Creator<KeyturnerDoorSensorConfigUpdatedEvent> CREATOR = new Parcelable.Creator<KeyturnerDoorSensorConfigUpdatedEvent>() {
        @Override
        public KeyturnerDoorSensorConfigUpdatedEvent createFromParcel(Parcel parcel) {
            return new KeyturnerDoorSensorConfigUpdatedEvent(parcel, (DoorSensorEventConstructorTag) null);
        }

        @Override
        public KeyturnerDoorSensorConfigUpdatedEvent[] newArray(int i) {
            return new KeyturnerDoorSensorConfigUpdatedEvent[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getNotifyOnOpen() {
        return notifyOnOpen;
    }

    public int getSensorMode() {
        return sensorMode;
    }

    public Boolean getNotifyOnClose() {
        return notifyOnClose;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(enabled ? (byte) 1 : 0);
        parcel.writeInt(sensorMode);
        // writeValue keeps the three states intact, so a null flag reads back as null rather than
        // false.
        parcel.writeValue(notifyOnOpen);
        parcel.writeValue(notifyOnClose);
        // The base Event state is appended after the subclass fields, which the Parcel constructor
        // mirrors by calling readFromParcel last.
        writeBaseToParcel(parcel, i);
    }

    public void setNotifyOnOpen(Boolean notifyOnOpen) {
        this.notifyOnOpen = notifyOnOpen;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    public void setNotifyOnClose(Boolean notifyOnClose) {
        this.notifyOnClose = notifyOnClose;
    }

    public KeyturnerDoorSensorConfigUpdatedEvent() {
    }

    /**
     * Must read in the write order: the enabled byte, the int mode, then the two tagged values;
     * any mismatch shifts the base Event state that follows.
     */
    public KeyturnerDoorSensorConfigUpdatedEvent(Parcel parcel) {
        enabled = parcel.readByte() != 0;
        sensorMode = parcel.readInt();
        notifyOnOpen = (Boolean) parcel.readValue((Boolean.class).getClassLoader());
        notifyOnClose = (Boolean) parcel.readValue((Boolean.class).getClassLoader());
        readFromParcel(parcel);
    }

    /**
     * The tag parameter only separates this overload for CREATOR and is ignored.
     */
    public KeyturnerDoorSensorConfigUpdatedEvent(Parcel parcel, DoorSensorEventConstructorTag doorSensorEventConstructorTag) {
        this(parcel);
    }
}
