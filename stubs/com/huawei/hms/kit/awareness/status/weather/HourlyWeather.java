// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.weather.HourlyWeather; not served).
package com.huawei.hms.kit.awareness.status.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The forecast for one hour: its time, weather id and temperature in Celsius.
 */
public class HourlyWeather implements Parcelable {

    public static final Creator<HourlyWeather> CREATOR = new Creator<HourlyWeather>() {
        @Override
        public HourlyWeather createFromParcel(Parcel in) {
            return new HourlyWeather(in.readLong(), in.readInt(), in.readFloat());
        }

        @Override
        public HourlyWeather[] newArray(int size) {
            return new HourlyWeather[size];
        }
    };

    private final long dateTimeStamp;
    private final int weatherId;
    private final float tempC;

    public HourlyWeather(long dateTimeStamp, int weatherId, float tempC) {
        this.dateTimeStamp = dateTimeStamp;
        this.weatherId = weatherId;
        this.tempC = tempC;
    }

    public long getDateTimeStamp() {
        return dateTimeStamp;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public float getTempC() {
        return tempC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dateTimeStamp);
        dest.writeInt(weatherId);
        dest.writeFloat(tempC);
    }
}
