/*
 * parse maps three flags to a yes or no per mode: ALWAYS and EXCEEDS_PAD always true, NORMAL false
 * only with leading zero plus rest chars, others need neither rest nor followup chars.
 */
package io.obdavia;

public enum PadMode {
    NORMAL, ALWAYS, NEVER, NOT_NEGATIVE, EXCEEDS_PAD;

    public boolean parse(final boolean hasLeadingZero, final boolean hasRestChars, final boolean hasFollowupChars) {
        switch (this) {
            case NORMAL:
                return !hasLeadingZero || !hasRestChars;
            case ALWAYS:
            case EXCEEDS_PAD:
                return true;
            default:
                return !hasRestChars && !hasFollowupChars;
        }
    }
}
