package io.obdavia;

import android.content.Context;

/** The opener's operating mode as the settings row shows it: the label of the mode's position. */
public final class OpenerTextFormatter {

    private OpenerTextFormatter() {
    }

    /**
     * The label at the mode's position; where the labels are missing or too few, the mode's
     * summary at that position, else an empty text.
     */
    public static String formatModeText(Context context, int value, String[] labels, String[] summaries) {
        if (labels != null && value >= 0 && value < labels.length) {
            return labels[value];
        }
        if (summaries != null && value >= 0 && value < summaries.length) {
            return summaries[value];
        }
        return "";
    }
}
