package io.obdavia;

/**
 * A time control entry's schedule that also holds its weekday mask (F), as TimeControlEntryMapper reads it.
 */
public interface WeekdayTimeControl extends TimeControlSettings {
    byte F();
}
