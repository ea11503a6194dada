// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.weather.City; not served).
package com.huawei.hms.kit.awareness.status.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The city a weather report is for.
 */
public class City implements Parcelable {

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in.readString(), in.readString());
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    private final String cityCode;
    private final String name;

    public City(String cityCode, String name) {
        this.cityCode = cityCode;
        this.name = name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityCode);
        dest.writeString(name);
    }
}
