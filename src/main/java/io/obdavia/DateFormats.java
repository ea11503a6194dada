package io.obdavia;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.ZoneId;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatters built from the user's date and time settings (android.text.format.DateFormat's formats) in the
 * time zone of a device, and the names of those zones.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /** A zone given as a TimeZone, a threetenbp ZoneId or a zone id; the default zone for null. */
    static TimeZone toTimeZone(Object zone) {
        if (zone instanceof TimeZone) {
            return (TimeZone) zone;
        }
        if (zone instanceof ZoneId) {
            return DateTimeUtils.toTimeZone((ZoneId) zone);
        }
        if (zone instanceof String) {
            return TimeZone.getTimeZone((String) zone);
        }
        return TimeZone.getDefault();
    }

    public static DateFormatter create(DateFormat format, Object zone) {
        return DateFormatter.of(format, toTimeZone(zone));
    }

    public static DateFormatter createFormatter(DateFormat format, Object zone) {
        return create(format, zone);
    }

    public static DateFormatter formatterFor(DateFormat format, Object zone) {
        return create(format, zone);
    }

    /** The zone's name as the user reads it, e.g. "Central European Standard Time". */
    public static String getTimezoneName(android.content.Context context, Object zone) {
        return toTimeZone(zone).getDisplayName(Locale.getDefault());
    }

    public static String zoneLabel(android.content.Context context, Object zone) {
        return getTimezoneName(context, zone);
    }

    public static String filterText(android.content.Context context, Object zone) {
        return getTimezoneName(context, zone);
    }

    /** The human name of a device's timezone id (an index into the names); null for an id the names don't hold. */
    public static String getTimezoneName(android.content.Context context, int timezoneId, String[] timezoneNames, String[] timezoneHumanNames) {
        return timezoneId >= 0 && timezoneId < timezoneHumanNames.length ? timezoneHumanNames[timezoneId] : null;
    }

    /** The device timezone id of the phone's zone: its index in the timezone names; 0 when they lack it. */
    public static int getTimezone(android.content.Context context) {
        String[] timezoneNames = context.getResources().getStringArray(R.array.timezone_names);
        int index = java.util.Arrays.asList(timezoneNames).indexOf(java.util.TimeZone.getDefault().getID());
        return Math.max(index, 0);
    }

    /** Whether two zones (as {@link #toTimeZone(Object)} reads them) are the same zone. */
    public static boolean areEqual(Object zone, Object other) {
        return toTimeZone(zone).getID().equals(toTimeZone(other).getID());
    }

    /** The label at the chosen position of a choice list (labels and values side by side); "" for none. */
    public static String getLabel(android.content.Context context, int index, String[] labels, String[] values) {
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
