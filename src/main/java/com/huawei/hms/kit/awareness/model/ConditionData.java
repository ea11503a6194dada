package com.huawei.hms.kit.awareness.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.kit.awareness.barrier.internal.util.ArrayUtil;

import java.util.Calendar;

/**
 * This class identifies various incoming conditons for creating AwarenessBarrier.
 */
public class ConditionData implements Parcelable {
    /**
     * Rebuilds instances from a parcel written by writeToParcel, reading fields back in the same
     * order.
     */
    public static final Creator<ConditionData> CREATOR = new Creator<ConditionData>() {
        @Override
        public ConditionData createFromParcel(Parcel in) {
            return new ConditionData(in);
        }

        @Override
        public ConditionData[] newArray(int size) {
            return new ConditionData[size];
        }
    };
    private static final int TYPE_APP_STATUS = 1; // Application status type.
    private static final String ALPHANUMERIC_PATTERN = "^[a-zA-Z0-9]{2}$";
    private final int type; // Type
    private String code; // application code, e.g. "PR"
    private String extra;
    private long time;
    private double latitude;
    private double longitude;

    /**
     * Constructor ConditionData
     *
     * @param type Represents the condition type.
     * @param latitude the latitude
     * @param longitude the longitude
     */
    public ConditionData(int type, double latitude, double longitude) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Constructor ConditionData
     *
     * @param type represents the condition type.
     * @param time the time in milliseconds.
     */
    public ConditionData(int type, long time) {
        this.type = type;
        this.time = time;
    }

    /**
     * Constructor ConditionData
     *
     * @param type represents the condition type.
     * @param code Indicates the application code, e.g. "PR".
     */
    public ConditionData(int type, String code) {
        this.type = type;
        this.code = code;
    }

    /**
     * Obtains the condition type.
     */
    public int getType() {
        return type;
    }

    /**
     * Obtains the application code
     */
    public String getCode() {
        return code;
    }

    /**
     * Obtains the time
     */
    public long getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Check the input legality
     */
    public boolean isValid() {
        // Type 0 checks the coordinates, type 1 the application code and type 3 the time; any
        // other type is accepted without checks.
        switch (type) {
            case 0:
                return LocationChecker.isValidLocation(latitude,longitude);
            case TYPE_APP_STATUS:
                // The code must be exactly two ASCII letters or digits, so "PR" passes while "P",
                // "PRO" or "P-" fail.
                return !ArrayUtil.isEmpty(code) && code.matches(ALPHANUMERIC_PATTERN);
            case 3:
                return isInCurrentYear(time);
            default:
                return true;
        }
    }

    /**
     * Every field is written whatever the type, so unused fields travel with their defaults; the
     * order must match the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(code);
        dest.writeString(extra);
        dest.writeLong(time);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * The window is [1 January 00:00:00.000 of this year, 1 January of next year), in the default
     * time zone, so a target of exactly next New Year's midnight is rejected.
     */
    private boolean isInCurrentYear(long target) {
        boolean result;
        final Calendar calendar = Calendar.getInstance();
        // Milliseconds are cleared first because the six-argument set below leaves them untouched,
        // which would shift both bounds.
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.set(calendar.get(Calendar.YEAR), 0, 1, 0, 0, 0);
        final long lower = calendar.getTimeInMillis();

        // The year is read back from the calendar after the previous set, so it is still the
        // current year plus one.
        calendar.set(calendar.get(Calendar.YEAR) + 1, 0, 1, 0, 0, 0);
        final long higher = calendar.getTimeInMillis();
        result = lower <= target && target < higher;
        return result;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * corrupts every field after the change.
     */
    private ConditionData(Parcel source) {
        type = source.readInt();
        code = source.readString();
        extra = source.readString();
        time = source.readLong();
        latitude = source.readDouble();
        longitude = source.readDouble();
    }
}
