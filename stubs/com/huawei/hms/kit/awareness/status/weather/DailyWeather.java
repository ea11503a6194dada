// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.weather.DailyWeather; not served).
package com.huawei.hms.kit.awareness.status.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The forecast for one day: its time and lowest/highest temperature in Celsius.
 */
public class DailyWeather implements Parcelable {

    public static final Creator<DailyWeather> CREATOR = new Creator<DailyWeather>() {
        @Override
        public DailyWeather createFromParcel(Parcel in) {
            return new DailyWeather(in.readLong(), in.readFloat(), in.readFloat());
        }

        @Override
        public DailyWeather[] newArray(int size) {
            return new DailyWeather[size];
        }
    };

    private final long dateTimeStamp;
    private final float minTempC;
    private final float maxTempC;

    public DailyWeather(long dateTimeStamp, float minTempC, float maxTempC) {
        this.dateTimeStamp = dateTimeStamp;
        this.minTempC = minTempC;
        this.maxTempC = maxTempC;
    }

    public long getDateTimeStamp() {
        return dateTimeStamp;
    }

    public float getMinTempC() {
        return minTempC;
    }

    public float getMaxTempC() {
        return maxTempC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateTimeStamp);
        dest.writeFloat(minTempC);
        dest.writeFloat(maxTempC);
    }
}
