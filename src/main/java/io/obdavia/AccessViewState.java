package io.obdavia;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import io.obdavia.core.util.DateTime;

/**
 * GMT is shared. Implementations supply the local and state time zones and convert between
 * ZonedDateTime and DateTime.
 */
public interface AccessViewState extends EntryDayMapper {

    /**
     * GMT 时区
     */
    ZoneId GMT = ZoneId.of("GMT");

    /** The form DateTime(String) parses (an offset date-time). */
    DateTimeFormatter FORMATTER = DateTimeFormatter.ISO_OFFSET_DATE_TIME;


    /**
     * 本地时区
     * @return 本地时区
     */
    ZoneId getZoneId();

    /**
     * 状态时区
     * @return 状态时区
     */
    ZoneId getTimeZone();

    /**
     * 是否夏令时
     * @return 是否夏令时
     */
    boolean matchesCurrentTimeZone();

    /**
     * 将时间值转换为时间戳对象
     * @param value 时间值
     * @return 时间戳对象
     */
    DateTime toDateTime(ZonedDateTime value);

    /**
     * 将时间戳转换为时间值
     * @param time 实例时间戳
     * @return 时间值
     */
    ZonedDateTime toTimeZoneValue(DateTime time);

    /** The day of the given time in the state time zone, with its time of day there. */
    @Override
    default CalendarDay toDay(DateTime time) {
        return CalendarDay.of(toTimeZoneValue(time).toLocalDateTime());
    }
}
