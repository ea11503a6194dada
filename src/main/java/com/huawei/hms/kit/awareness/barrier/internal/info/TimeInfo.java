/*
 * Carries the day facts fetched from the cloud, which are holiday and weekend flags and three sun
 * time values, and answers questions about them relative to now. Day status is given only while
 * the fetch time from setTimeOfGetTimeInfoFromCloud falls on the current local day, and otherwise
 * the unknown state 2 is returned. The third sun time value also serves as a zone offset for
 * getTimeZone, which equals and isSameDayAsNow use to compare days. Flags, fetch time and sun
 * times travel through a Parcel, and static helpers supply clock readings and zone lookups.
 */
package com.huawei.hms.kit.awareness.barrier.internal.info;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.huawei.hms.kit.awareness.barrier.internal.type.BarrierType;
import com.huawei.hms.kit.awareness.barrier.internal.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class TimeInfo extends BarrierCondition implements Parcelable
{
    public static final Creator<TimeInfo> CREATOR = new Creator<TimeInfo>()
    {
        @Override
        public TimeInfo createFromParcel(Parcel in) {
            return new TimeInfo(in);
        }

        @Override
        public TimeInfo[] newArray(int size) {
            return new TimeInfo[size];
        }
    };

    /**
     * Flag value for unknown. isValid accepts it, so a fresh instance that has three sun times
     * counts as valid.
     */
    private static final int DEFAULT_STATE = 2;

    /**
     * Sentinel meaning no time difference was set, in which case getTimeDifferenceZone falls back
     * to the default zone.
     */
    private static final long UNSET_OFFSET = -1L;

    private int isHoliday = DEFAULT_STATE;

    private int isWeekend = DEFAULT_STATE;

    /**
     * Holds exactly three entries once set: indices 0 and 1 are read through getSunTimeAt, and
     * index 2 is read as a zone offset in milliseconds.
     */
    private List<Long> sunTimeState = new ArrayList<>();

    private long timeOfGetTimeInfoFromCloud;

    private long timeDifferenceStamp = UNSET_OFFSET;

    // Type 6 yields the inverted weekend flag, type 7 the flag itself; 2 when unknown or not from today.
    public int getDayStatus(int type, final TimeZone timeZone)
    {
        long currentTime = getCurrentMillis();
        switch(type)
        {
            case 6:
                if (isWeekend == 2 || !isSameDay(timeOfGetTimeInfoFromCloud, currentTime, timeZone))
                {
                    return DEFAULT_STATE;
                }
                // Type 6 inverts the flag, so 0 gives 1 and any other value gives 0. For example,
                // a fetch earlier today with isWeekend 0 returns 1.
                if (isWeekend == 0)
                {
                    return 1;
                }
                return 0;
            case 7:
                if (isWeekend != 2 && isSameDay(timeOfGetTimeInfoFromCloud, currentTime, timeZone))
                {
                    return isWeekend;
                }
                return DEFAULT_STATE;
            default:
                return DEFAULT_STATE;
        }
    }

    public void setIsWeekend(int isWeekend) {
        this.isWeekend = isWeekend;
    }

    public int getIsWeekend() {
        return isWeekend;
    }

    public long getSunTimeAt(int index)
    {
        // Only indices 0 and 1 are served; any other index, or a list without three entries,
        // yields 0.
        if (hasSunTimeState() && (index == 0 || index == 1)) {
            return sunTimeState.get(index);
        }
        return 0;
    }

    @Override
    public BarrierType getType()
    {
        return BarrierType.TIME;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public long getThirdSunTime()
    {
        if (hasSunTimeState()) {
            return sunTimeState.get(2);
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        if (obj instanceof TimeInfo)
        {
            TimeInfo o = (TimeInfo) obj;
            // Fetch times count as equal when they fall on the same day, so hashCode hashes only
            // the local day number of the fetch time.
            return isSameDay(timeOfGetTimeInfoFromCloud, o.timeOfGetTimeInfoFromCloud, getTimeZone())
                    && Objects.equals(sunTimeState, o.sunTimeState)
                    && isHoliday == o.isHoliday
                    && isWeekend == o.isWeekend;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Computes the same local day number as isSameDay with the same zone, so fetch times on
        // the same day hash alike. Example: a fetch at 90,000,000 ms in a zone with offset 0 gives
        // day 1.
        long fetchDay = (timeOfGetTimeInfoFromCloud
                + getTimeZone().getOffset(timeOfGetTimeInfoFromCloud)) / 86400000L;
        return Objects.hash(isHoliday, isWeekend, fetchDay, sunTimeState);
    }

    public TimeZone getTimeZone()
    {
        // Without three sun times there is no offset entry, so the device default zone is used.
        if (sunTimeState.size() != 3) {
            return TimeZone.getDefault();
        }
        return getTimeZoneByOffset(getThirdSunTime());
    }

    public int getIsHoliday()
    {
        return isHoliday;
    }

    public TimeZone getTimeDifferenceZone()
    {
        if (timeDifferenceStamp == UNSET_OFFSET) {
            return TimeZone.getDefault();
        }
        return getTimeZoneByOffset(timeDifferenceStamp);
    }

    public boolean isSameDayAsNow() {
        return isSameDay(timeOfGetTimeInfoFromCloud, getCurrentMillis(), getTimeZone());
    }

    public String toString()
    {
        return "TimeInfo{mIsHoliday=" +
                isHoliday +
                ", mIsWeekend=" +
                isWeekend +
                ", mSunTimeState=" +
                sunTimeState +
                ", mTimeOfGetTimeInfoFromCloud=" +
                timeOfGetTimeInfoFromCloud +
                ", mTimeDifferenceStamp=" +
                timeDifferenceStamp +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match what the Parcel constructor reads: holiday, weekend, fetch
        // time, then sun times.
        dest.writeInt(isHoliday);
        dest.writeInt(isWeekend);
        dest.writeLong(timeOfGetTimeInfoFromCloud);
        dest.writeList(sunTimeState);
    }

    public TimeInfo() {
    }

    private TimeInfo(Parcel in) {
        isHoliday = in.readInt();
        isWeekend = in.readInt();
        timeOfGetTimeInfoFromCloud = in.readLong();
        // readList appends into the empty list created by the field initializer.
        in.readList(sunTimeState, Long.class.getClassLoader());
    }

    public static long getCurrentMillis() {
        return System.currentTimeMillis();
    }

    public static TimeZone getTimeZoneByOffset(long offsetMillis){
        // getAvailableIDs matches raw offsets in milliseconds, and the first match is used. An
        // offset with no matching zone gives the default zone, and the long is narrowed to int
        // before the lookup.
        String[] ids = TimeZone.getAvailableIDs((int) offsetMillis);
        return ArrayUtil.isEmpty(ids)
            ? TimeZone.getDefault()
            : TimeZone.getTimeZone(ids[0]);
    }

    public void setTimeDifferenceStamp(long timeDifferenceStamp) {
        this.timeDifferenceStamp = timeDifferenceStamp;
    }

    public static long getElapsedRealtime(){
        return SystemClock.elapsedRealtime();
    }

    public static long getDayStartMillis(TimeZone timeZoneId){
        // Starts from the current instant, reads its year, month and day in the given zone and
        // resets the time to midnight there, which gives the start of today in that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZoneId);

        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    // Both instants lie less than a day apart and on the same calendar day of the given zone.
    private static boolean isSameDay(long timestamp1, long timestamp2, TimeZone timeZone)
    {
        // Adding the zone offset before dividing by the milliseconds in a day turns each instant
        // into a local day number. Example with an offset of 3,600,000: 86,000,000 becomes
        // 89,600,000, which is day 1, and 80,000,000 becomes 83,600,000, which is day 0, so the
        // two differ.
        long days1 = (timestamp1 + timeZone.getOffset(timestamp1)) / 86400000L;
        long days2 = (timestamp2 + timeZone.getOffset(timestamp2)) / 86400000L;
        return Math.abs(timestamp1 - timestamp2) < 86400000L && days1 == days2;
    }

    public void setSunTimeState(List<Long> sunTimeState) {
        // A null list, or one without exactly three entries, is ignored and the previous list
        // stays. An accepted list is stored as given, not copied.
        if(sunTimeState != null && sunTimeState.size()  == 3)
            this.sunTimeState = sunTimeState;
    }

    @Override
    public final boolean isValid()
    {
        // The default flag 2 passes the range check, so validity depends on having three sun times
        // and flags between 0 and 2.
        return sunTimeState.size() == 3 &&
                isHoliday >= 0 &&
                isHoliday <= 2 &&
                isWeekend >= 0 &&
                isWeekend <= 2;
    }

    public void setIsHoliday(int isHoliday) {
        this.isHoliday = isHoliday;
    }

    public boolean hasSunTimeState() {
        return sunTimeState.size() == 3;
    }

    public void setTimeOfGetTimeInfoFromCloud(long timeOfGetTimeInfoFromCloud) {
        this.timeOfGetTimeInfoFromCloud = timeOfGetTimeInfoFromCloud;
    }
}
