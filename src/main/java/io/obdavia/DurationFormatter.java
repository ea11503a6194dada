package io.obdavia;

import android.text.format.DateUtils;

/** Durations given in seconds as the settings rows show them (for example "1:05:00" or "05:00"). */
public final class DurationFormatter {

    private DurationFormatter() {
    }

    public static String formatDuration(int seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }
}
