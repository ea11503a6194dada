// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.weather.Aqi; not served).
package com.huawei.hms.kit.awareness.status.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The air quality index and its level.
 */
public class Aqi implements Parcelable {

    public static final Creator<Aqi> CREATOR = new Creator<Aqi>() {
        @Override
        public Aqi createFromParcel(Parcel in) {
            return new Aqi(in.readInt(), in.readString());
        }

        @Override
        public Aqi[] newArray(int size) {
            return new Aqi[size];
        }
    };

    private final int aqiValue;
    private final String level;

    public Aqi(int aqiValue, String level) {
        this.aqiValue = aqiValue;
        this.level = level;
    }

    public int getAqiValue() {
        return aqiValue;
    }

    public String getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aqiValue);
        dest.writeString(level);
    }
}
