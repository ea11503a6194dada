package io.obdavia;

/**
 * What a tuning screen asks of the activity that hosts it.
 */
public interface TuningFragmentCallback {
    /** Shows the title of the screen now on display. */
    void setTitle(CharSequence title);
}
