// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.weather.Situation; not served).
package com.huawei.hms.kit.awareness.status.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current weather: its weather id and temperature in Celsius.
 */
public class Situation implements Parcelable {

    public static final Creator<Situation> CREATOR = new Creator<Situation>() {
        @Override
        public Situation createFromParcel(Parcel in) {
            return new Situation(in.readInt(), in.readFloat());
        }

        @Override
        public Situation[] newArray(int size) {
            return new Situation[size];
        }
    };

    private final int weatherId;
    private final float temperatureC;

    public Situation(int weatherId, float temperatureC) {
        this.weatherId = weatherId;
        this.temperatureC = temperatureC;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public float getTemperatureC() {
        return temperatureC;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weatherId);
        dest.writeFloat(temperatureC);
    }
}
