/*
 * Extends LocalTime2 with operations that each return a TemporalAdjuster: apply an adjuster, set a
 * field, or add or subtract an amount of a unit. untilUnits measures the amount up to another
 * instance.
 */
package io.obdavia;

import org.threeten.bp.temporal.TemporalAccessor;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.TemporalUnit;

public interface TemporalAdjuster extends LocalTime2 {

   TemporalAdjuster withAdjuster(TemporalAccessor adjuster);

   TemporalAdjuster withField(TemporalField field, long value);

   TemporalAdjuster plusUnits(long amountToAdd, TemporalUnit unit);

   TemporalAdjuster minusUnits(long amountToSubtract, TemporalUnit unit);

   long untilUnits(TemporalAdjuster endExclusive, TemporalUnit unit);
}
