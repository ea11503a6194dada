package io.obdavia;

public interface LocalTime2
{
    boolean isSupported(TemporalField field);
    int get(TemporalField field);
    long getLong(TemporalField field);

    ValueRange range(TemporalField field);

    <R> R query(TemporalQuery<R> query);
}
