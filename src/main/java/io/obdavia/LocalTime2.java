/*
 * Declares read-only temporal access through ThreeTenBP types: field support, int and long values,
 * value ranges and generic queries.
 */
package io.obdavia;

import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalQuery;
import org.threeten.bp.temporal.ValueRange;

public interface LocalTime2
{
    boolean isSupported(TemporalField field);
    int get(TemporalField field);
    long getLong(TemporalField field);

    ValueRange range(TemporalField field);

    <R> R query(TemporalQuery<R> query);
}
