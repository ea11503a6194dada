/*
 * Bundles weather data for a weather barrier condition: city, air quality, current situation, and
 * daily, hourly and live lists. Setters fill it, including setUpdateTime, and isValid then accepts
 * it for one hour as long as at least one part is present. The list getters return either a new
 * list or an unmodifiable view, so callers cannot change the stored lists through them. The Parcel
 * constructor rebuilds the parts in the order writeToParcel writes them.
 */
package com.huawei.hms.kit.awareness.barrier.internal.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.kit.awareness.barrier.internal.type.BarrierType;
import com.huawei.hms.kit.awareness.barrier.internal.util.ArrayUtil;
import com.huawei.hms.kit.awareness.status.weather.Aqi;
import com.huawei.hms.kit.awareness.status.weather.City;
import com.huawei.hms.kit.awareness.status.weather.DailyWeather;
import com.huawei.hms.kit.awareness.status.weather.HourlyWeather;
import com.huawei.hms.kit.awareness.status.weather.LiveInfo;
import com.huawei.hms.kit.awareness.status.weather.Situation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeatherInfo extends BarrierCondition implements Parcelable
{
    private City city;

    private Aqi aqi;

    private List<DailyWeather> dailyWeathers;

    private List<HourlyWeather> hourlyWeathers;

    private List<LiveInfo> liveInfos;

    private Situation situation;

    /**
     * isValid compares this against SystemClock.elapsedRealtime, so it must be set from that
     * clock, not from wall time.
     */
    private long updateTime;

    public City getCity()
    {
        return city;
    }

    public Aqi getAqi()
    {
        return aqi;
    }

    /**
     * Stored as given; getLiveInfos wraps it instead of copying it.
     */
    public void setLiveInfos(List<LiveInfo> liveInfos) {
        this.liveInfos = liveInfos;
    }

    @Override
    public BarrierType getType()
    {
        return BarrierType.WEATHER;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Situation getSituation()
    {
        return situation;
    }

    public List<DailyWeather> getDailyWeathers()
    {
        // When ArrayUtil reports the list empty, a new ArrayList is returned; otherwise an
        // unmodifiable view is returned, and it still reflects later changes to the stored list.
        return ArrayUtil.isEmpty(dailyWeathers) ? new ArrayList<>() : Collections.unmodifiableList(dailyWeathers);
    }

    public List<HourlyWeather> getHourlyWeathers()
    {
        return ArrayUtil.isEmpty(hourlyWeathers) ? new ArrayList<>() : Collections.unmodifiableList(hourlyWeathers);
    }

    public List<LiveInfo> getLiveInfos()
    {
        return ArrayUtil.isEmpty(liveInfos) ? new ArrayList<>() : Collections.unmodifiableList(liveInfos);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order, three parcelables then three typed lists, must match the Parcel constructor.
        dest.writeParcelable(city, flags);
        dest.writeParcelable(aqi, flags);
        dest.writeParcelable(situation, flags);
        dest.writeTypedList(dailyWeathers);
        dest.writeTypedList(hourlyWeathers);
        dest.writeTypedList(liveInfos);
    }

    public WeatherInfo() {
    }

    private WeatherInfo(Parcel in) {
        city = in.readParcelable(City.class.getClassLoader());
        aqi = in.readParcelable(Aqi.class.getClassLoader());
        situation = in.readParcelable(Situation.class.getClassLoader());
        // createTypedArrayList returns null for a list that was written as null.
        dailyWeathers = in.createTypedArrayList(DailyWeather.CREATOR);
        hourlyWeathers = in.createTypedArrayList(HourlyWeather.CREATOR);
        liveInfos = in.createTypedArrayList(LiveInfo.CREATOR);
    }

    public static final Creator<WeatherInfo> CREATOR = new Creator<WeatherInfo>()
    {
        @Override
        public WeatherInfo createFromParcel(Parcel in) {
            return new WeatherInfo(in);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setHourlyWeathers(List<HourlyWeather> hourlyWeathers) {
        this.hourlyWeathers = hourlyWeathers;
    }

    // Valid for one hour after the update and only when some weather data is present.
    @Override
    public boolean isValid()
    {
        // Example: with an update at 1,000,000 ms of elapsed time, the check fails from 4,600,000
        // ms on, which is one hour later.
        if (TimeInfo.getElapsedRealtime() - this.updateTime >= 3600000L)
        {
            return false;
        }
        // A single part that ArrayUtil does not judge empty is enough.
        return !ArrayUtil.isEmpty(city)
                || !ArrayUtil.isEmpty(situation)
                || !ArrayUtil.isEmpty(aqi)
                || !ArrayUtil.isEmpty(dailyWeathers)
                || !ArrayUtil.isEmpty(hourlyWeathers)
                || !ArrayUtil.isEmpty(liveInfos);
    }

    public void setAqi(Aqi aqi) {
        this.aqi = aqi;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setSituation(Situation situation) {
        this.situation = situation;
    }

    public void setDailyWeathers(List<DailyWeather> dailyWeathers) {
        this.dailyWeathers = dailyWeathers;
    }
}
