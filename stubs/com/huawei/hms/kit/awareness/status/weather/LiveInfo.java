// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.status.weather.LiveInfo; not served).
package com.huawei.hms.kit.awareness.status.weather;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A living index (e.g. sports, clothing) and its level.
 */
public class LiveInfo implements Parcelable {

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            return new LiveInfo(in.readString(), in.readString());
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };

    private final String code;
    private final String level;

    public LiveInfo(String code, String level) {
        this.code = code;
        this.level = level;
    }

    public String getCode() {
        return code;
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
        dest.writeString(code);
        dest.writeString(level);
    }
}
