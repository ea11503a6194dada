package io.obdavia.core.communication.result;

import android.os.Parcelable;

import java.util.Comparator;

public interface TimeControlEntry extends Parcelable
{
    int getId();

    void setId(int id);

    int getHour();

    void setHour(int hour);

    int getMinute();

    void setMinute(int minute);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isWeekly();

    void setWeekly(boolean weekly);

    boolean isMonthly();

    void setMonthly(boolean monthly);

    boolean isYearly();

    void setYearly(boolean yearly);

    boolean isSpecialDay();

    void setSpecialDay(boolean specialDay);

    boolean isDaily();

    void setDaily(boolean daily);

    boolean isRecurring();

    void setRecurring(boolean recurring);

    boolean isOnce();

    void setOnce(boolean once);

    boolean isHolidayPeriod();

    void setHolidayPeriod(boolean holidayPeriod);

    byte getWeekdayMask();

    void setWeekdayMask(byte weekdayMask);

    boolean isValid();

    byte getTimeControlMode();

    Comparator<TimeControlEntry> COMPARATOR = new Comparator<TimeControlEntry>()
    {
        @Override
        public int compare(TimeControlEntry l, TimeControlEntry r)
        {
            // Packs hour and minute into one sort key, so 7:05 gives 7005 and 6:59 gives 6059;
            // entries compare by time of day only, never by date.
            int lOrDay = l.getHour() * 1000 + l.getMinute();
            int rOrDay = r.getHour() * 1000 + r.getMinute();

            if(lOrDay != rOrDay)
            {
                return lOrDay < rOrDay ? -1 : 1;
            } else
            {
                // At equal times the kind decides; a lower priority sorts first, so a once entry
                // comes before a daily one at the same minute.
                int lPrio = this.getPriority(l);
                int rPrio = this.getPriority(r);

                if(lPrio == rPrio)
                {
                    // The id is the last tie-break, so two distinct entries compare equal only
                    // when their ids also match.
                    return Integer.compare(l.getId(), r.getId());
                } else
                {
                    return lPrio < rPrio ? -1 : 1;
                }
            }
        }

        // The flags are checked in this fixed order, so an entry with several flags set takes the
        // rank of the first match. Special day and holiday period share rank 6, and an entry with
        // no flag set ranks 0 and sorts before all others.
        public final int getPriority(TimeControlEntry e)
        {
            if(e.isOnce())
            {
                return 1;
            } else if(e.isDaily())
            {
                return 2;
            } else if(e.isWeekly())
            {
                return 3;
            } else if(e.isMonthly())
            {
                return 4;
            } else if(e.isYearly())
            {
                return 5;
            } else if(e.isSpecialDay())
            {
                return 6;
            } else if(e.isHolidayPeriod())
            {
                return 6;
            } else
            {
                return 0;
            }
        }
    };
}
