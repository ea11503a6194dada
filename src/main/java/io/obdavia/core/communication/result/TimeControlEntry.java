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

    boolean getAllowedOnWednesday();

    void setAllowedOnWednesday(boolean allowedOnWednesday);

    boolean getAllowedOnThursday();

    void setAllowedOnThursday(boolean allowedOnThursday);

    boolean getAllowedOnFriday();

    void setAllowedOnFriday(boolean allowedOnFriday);

    boolean getAllowedOnSaturday();

    void setAllowedOnSaturday(boolean allowedOnSaturday);

    boolean getAllowedOnTuesday();

    void setAllowedOnTuesday(boolean allowedOnTuesday);

    boolean getAllowedOnAllWeekdays();

    void setAllowedOnAllWeekdays(boolean allowedOnAllWeekdays);

    boolean getAllowedOnMonday();

    void setAllowedOnMonday(boolean allowedOnMonday);

    boolean getAllowedOnSunday();

    void setAllowedOnSunday(boolean allowedOnSunday);

    byte getAllowedWeekdays();

    void setTimeControlMode(byte timeControlMode);

    boolean hasNoWeekdays();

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
                // At equal times the first allowed day decides; a lower priority sorts first, so a Monday entry
                // comes before a Tuesday one at the same minute.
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
        // rank of the first match. Saturday ranks 6 and Sunday 7, and an entry with
        // no flag set ranks 0 and sorts before all others.
        public final int getPriority(TimeControlEntry e)
        {
            if(e.getAllowedOnMonday())
            {
                return 1;
            } else if(e.getAllowedOnTuesday())
            {
                return 2;
            } else if(e.getAllowedOnWednesday())
            {
                return 3;
            } else if(e.getAllowedOnThursday())
            {
                return 4;
            } else if(e.getAllowedOnFriday())
            {
                return 5;
            } else if(e.getAllowedOnSaturday())
            {
                return 6;
            } else if(e.getAllowedOnSunday())
            {
                return 7;
            } else
            {
                return 0;
            }
        }
    };
}
