/*
 * Carries two booleans, recording and recordingStored; each is parceled as one byte ahead of the
 * shared Event data, and the Parcel constructor reads them in the same order before calling
 * readFromParcel.
 */
package io.obdavia.core.communication.event.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.event.Event;

public class OpenerBusSignalRecordingEvent extends Event {

    public static final Parcelable.Creator<OpenerBusSignalRecordingEvent> CREATOR = new Parcelable.Creator<OpenerBusSignalRecordingEvent>() {
        @Override
        public OpenerBusSignalRecordingEvent createFromParcel(Parcel source) {
            return new OpenerBusSignalRecordingEvent(source);
        }

        @Override
        public OpenerBusSignalRecordingEvent[] newArray(int size) {
            return new OpenerBusSignalRecordingEvent[size];
        }
    };

    public boolean recording;
    public boolean recordingStored;

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecordingStored() {
        return recordingStored;
    }

    public void setRecordingStored(boolean recordingStored) {
        this.recordingStored = recordingStored;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte of 1 or 0, and the reader turns any non-zero byte back
        // into true.
        dest.writeByte(recording ? (byte) 1 : (byte) 0);
        dest.writeByte(recordingStored ? (byte) 1 : (byte) 0);

        writeBaseToParcel(dest, flags);
    }

    public OpenerBusSignalRecordingEvent() {}

    public OpenerBusSignalRecordingEvent(Parcel in) {
        // recording must be read before recordingStored to match the write order; both are single
        // bytes, so swapping the reads would exchange the two values without any error.
        recording = in.readByte() != 0;
        recordingStored = in.readByte() != 0;

        readFromParcel(in);
    }

    @Override
    public String getEventName() {
        return "io.obdavia.EVENT_OPENER_BUS_SIGNAL_RECORDING_STATUS";
    }
}
