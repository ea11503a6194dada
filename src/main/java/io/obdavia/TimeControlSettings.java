package io.obdavia;

/**
 * A time control entry's schedule as TimeControlEntryMapper reads it, under the names it calls: the id (n),
 * enabled, whether all weekdays are allowed (N), each weekday (Sunday I, Saturday H, Friday E, Thursday M,
 * Wednesday J, Tuesday G, Monday K), the minute (p), the hour (q) and the lock action (o).
 */
public interface TimeControlSettings {
    int n();

    boolean isEnabled();

    boolean N();

    boolean I();

    boolean H();

    boolean E();

    boolean M();

    boolean J();

    boolean G();

    boolean K();

    int p();

    int q();

    byte o();
}
