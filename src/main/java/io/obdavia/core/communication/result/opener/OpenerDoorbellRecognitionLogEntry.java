/*
 * Holds one doorbell-recognition log entry from an opener and exposes it through
 * DoorbellRecognitionLogEntry. It combines five recognition fields (a source byte and four mode
 * flags) with the shared CommonBleDeviceLogEntryData, which supplies index, name, timestamp and
 * log type. The flags are filled by setters after the common data is passed to the constructor.
 * writeToParcel and the Parcel constructor share one fixed order: the five recognition fields,
 * then the common data.
 */
package io.obdavia.core.communication.result.opener;

import android.os.Parcel;
import android.os.Parcelable;

import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.communication.result.DoorbellRecognitionLogEntry;
import io.obdavia.core.util.DateTime;

public class OpenerDoorbellRecognitionLogEntry implements DoorbellRecognitionLogEntry {
  
    public static final Parcelable.Creator<OpenerDoorbellRecognitionLogEntry> CREATOR = new Parcelable.Creator<OpenerDoorbellRecognitionLogEntry>() {
        @Override
        public OpenerDoorbellRecognitionLogEntry createFromParcel(Parcel in) {
            return new OpenerDoorbellRecognitionLogEntry(in);
        }
        
        @Override
        public OpenerDoorbellRecognitionLogEntry[] newArray(int size) {
            return new OpenerDoorbellRecognitionLogEntry[size];
        }
    };
    
    /**
     * Raw source byte. It is returned unchanged by getSource and goes into the parcel as a single
     * byte.
     */
    private byte source;
    private boolean rtoMode;
    /**
     * Written to and read from the parcel. None of the shown getters returns it.
     */
    private boolean doorbellSuppression;
    private boolean autoUnlock;
    private boolean continuousMode;
        
    /**
     * Shared entry data. It is final, so it can only be assigned in a constructor, and it is the
     * last item in the parcel.
     */
    private final CommonBleDeviceLogEntryData common;
    
    @Override
    public short getLogType() {
        // The log type is taken from the common data's completion status, not from a field of this
        // class.
        return common.getCompletionStatus();
    }
    
    @Override
    public DateTime getTimestamp2() {
        return common.getTimestamp();
    }
    
    @Override
    public boolean isRinging() {
        return autoUnlock;
    }
    
    @Override
    public byte getTriggerSource() {
        // A fixed trigger source of 127, the same for every entry of this class.
        return 127;
    }
    
    @Override
    public boolean isAnswered() {
        return rtoMode;
    }
    
    public void setAutoUnlock(boolean autoUnlock) {
        this.autoUnlock = autoUnlock;
    }
    
    public void setContinuousMode(boolean continuousMode) {
        this.continuousMode = continuousMode;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public Object getIndex() {
        return common.getIndex();
    }
    
    @Override
    public String getName() {
        return common.getName();
    }
    
    @Override
    public byte getSource() {
        return source;
    }
    
    @Override
    public boolean isSuppressed() {
        return continuousMode;
    }
    
    public void setDoorbellSuppression(boolean doorbellSuppression) {
        this.doorbellSuppression = doorbellSuppression;
    }
    
    public void setRtoMode(boolean rtoMode) {
        this.rtoMode = rtoMode;
    }
    
    public void setSource(byte source) {
        this.source = source;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is rtoMode, continuousMode, source, autoUnlock, doorbellSuppression,
        // common. This differs from the field declaration order, so any new field must be added to
        // this method and to the Parcel constructor at the same position.
        dest.writeByte((byte) (rtoMode ? 1 : 0));
        dest.writeByte((byte) (continuousMode ? 1 : 0));
        dest.writeByte(source);
        dest.writeByte((byte) (autoUnlock ? 1 : 0));
        dest.writeByte((byte) (doorbellSuppression ? 1 : 0));
        dest.writeParcelable(common, flags);
    }
    
    /**
     * Only the common data is set here. The source starts at 0 and every flag at false until the
     * matching setter is called.
     */
    public OpenerDoorbellRecognitionLogEntry(CommonBleDeviceLogEntryData common) {
        this.common = common;
    }
    
    public OpenerDoorbellRecognitionLogEntry(Parcel in) {
        // Reads back in the exact order of writeToParcel. Because the source and all four flags
        // are single bytes, a misordered read would not fail; it would just assign the wrong
        // values.
        rtoMode = in.readByte() != 0;
        continuousMode = in.readByte() != 0;
        source = in.readByte();
        autoUnlock = in.readByte() != 0;
        doorbellSuppression = in.readByte() != 0;
        common = (CommonBleDeviceLogEntryData) in.readParcelable(CommonBleDeviceLogEntryData.class.getClassLoader());
    }
}
