/*
 * Carries the result of a log entries request: the outer result parcels only a count ahead of the
 * PinResult base state, while the nested ApiLockActionLogEntry holds one lock action log entry
 * built from server response data. fromResponseData copies each response field through the
 * setters, narrowing action and trigger to bytes and state to a short. Both types parcel their
 * fields in a fixed order that their Parcel constructors mirror read for read.
 */
package io.obdavia.core.communication.result.box;

import android.os.Parcel;

import io.obdavia.core.communication.api.response.data.LogEntryResponseData;
import io.obdavia.core.communication.result.LockActionLogEntry;
import io.obdavia.core.communication.result.PinResult;
import io.obdavia.core.util.DateTime;

public class ApiRequestLogEntriesResult extends PinResult {
    public static final Creator<ApiRequestLogEntriesResult> CREATOR = new Creator<ApiRequestLogEntriesResult>() {
        @Override
        public ApiRequestLogEntriesResult createFromParcel(Parcel in) {
            // Unlike the other result classes here, CREATOR calls the single-argument Parcel
            // constructor directly, since this class has no overload taking a marker argument.
            return new ApiRequestLogEntriesResult(in);
        }

        @Override
        public ApiRequestLogEntriesResult[] newArray(int size) {
            return new ApiRequestLogEntriesResult[size];
        }
    };
    /**
     * Protected, so subclasses can read it; set through setCount and otherwise 0.
     */
    protected int count;

    public ApiRequestLogEntriesResult() {
    }

    public ApiRequestLogEntriesResult(Parcel in) {
        this.count = in.readInt();
        this.readBaseFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getBroadcastAction() {
        return "io.obdavia.DELIVER_API_REQUEST_LOG_ENTRIES_RESULT";
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        this.writeBaseToParcel(dest, flags);
    }

    /**
     * Implements LockActionLogEntry by mapping its getters onto these fields; for example
     * getLogType returns message and getTriggerSource returns trigger.
     */
    public static class ApiLockActionLogEntry implements LockActionLogEntry {
        public static final Creator<ApiLockActionLogEntry> CREATOR = new Creator<ApiLockActionLogEntry>() {
            @Override
            public ApiLockActionLogEntry createFromParcel(Parcel in) {
                return new ApiLockActionLogEntry(in);
            }

            @Override
            public ApiLockActionLogEntry[] newArray(int size) {
                return new ApiLockActionLogEntry[size];
            }
        };
        protected String index;
        protected DateTime timestamp;
        protected String authId;
        protected String name;
        private byte lockAction;
        private byte trigger;
        private boolean autoUnlock;
        private short message;

        public ApiLockActionLogEntry() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; the boolean travels as a
         * byte where any nonzero value counts as true, and message as an int narrowed back to
         * short.
         */
        public ApiLockActionLogEntry(Parcel in) {
            this.index = in.readString();
            // The DateTime class loader lets the nested timestamp Parcelable be rebuilt; a null
            // timestamp written by writeParcelable reads back as null.
            this.timestamp = (DateTime) in.readParcelable(DateTime.class.getClassLoader());
            this.authId = in.readString();
            this.name = in.readString();
            this.lockAction = in.readByte();
            this.trigger = in.readByte();
            this.autoUnlock = in.readByte() != 0;
            this.message = (short) in.readInt();
        }

        @Override
        public short getLogType() {
            return this.message;
        }

        @Override
        public String getIndex() {
            return this.index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        @Override
        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean isSuccessful() {
            return this.autoUnlock;
        }

        @Override
        public byte getLockAction() {
            return this.lockAction;
        }

        public void setLockAction(byte lockAction) {
            this.lockAction = lockAction;
        }

        @Override
        public byte getTriggerSource() {
            return this.trigger;
        }

        public void setTrigger(byte trigger) {
            this.trigger = trigger;
        }

        @Override
        public DateTime getTimestamp2() {
            return this.timestamp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.index);
            dest.writeParcelable(this.timestamp, flags);
            dest.writeString(this.authId);
            dest.writeString(this.name);
            dest.writeByte(this.lockAction);
            dest.writeByte(this.trigger);
            // The boolean is written as the byte 1 or 0, matching the nonzero test in the Parcel
            // constructor.
            dest.writeByte(this.autoUnlock ? (byte) 1 : (byte) 0);
            // The short message is widened to int for the parcel; for example -2 is written as the
            // int -2 and cast back to the short -2 on read.
            dest.writeInt(this.message);
        }

        public void setTimestamp(DateTime timestamp) {
            this.timestamp = timestamp;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public void setMessage(short message) {
            this.message = message;
        }

        public void setAutoUnlock(boolean autoUnlock) {
            this.autoUnlock = autoUnlock;
        }

        /**
         * Builds an entry from server response data without any parcel; the casts keep only the
         * low bits, so an action value of 258 would become the byte 2, and a state of 70000 would
         * become the short 4464.
         */
        public static ApiLockActionLogEntry fromResponseData(LogEntryResponseData responseData) {
            ApiLockActionLogEntry entry = new ApiLockActionLogEntry();
            entry.setIndex(responseData.getId());
            entry.setName(responseData.getName());
            entry.setAuthId(responseData.getAuthId());
            entry.setTimestamp(responseData.getDate());
            entry.setLockAction((byte) responseData.getAction());
            entry.setTrigger((byte) responseData.getTrigger());
            entry.setAutoUnlock(responseData.isAutoUnlock());
            entry.setMessage((short) responseData.getState());
            return entry;
        }
    }
}
