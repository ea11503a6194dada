package io.obdavia;

import io.obdavia.core.util.DateTime;

/**
 * Maps a log entry's time to the calendar day the activity log files it under.
 */
public interface EntryDayMapper {
    CalendarDay toDay(DateTime time);
}
