/*
 * An immutable period of years, months and days for the threetenbp date library. of and
 * readResolve return a shared ZERO instance whenever all three fields are zero. addTo applies the
 * fields to a Temporal, months or years first and days after. toString writes the ISO-8601 form,
 * and equality and hashing compare the fields.
 */
package io.obdavia;

import org.threeten.bp.chrono.ChronoPeriod;
import org.threeten.bp.jdk8.Jdk8Methods;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.Temporal;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class ISOPeriod extends ChronoPeriod implements Serializable {
  public static final ISOPeriod ZERO = new ISOPeriod(0, 0, 0);
  /**
   * Flag 2 is Pattern.CASE_INSENSITIVE, so "p1y2d" matches as well. Each group takes an optional
   * sign, and the whole period may carry a leading sign.
   */
  public static final Pattern PATTERN = Pattern.compile("([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?", 2);
  public final int years;
  public final int months;
  public final int days;

  public ISOPeriod(int years, int months, int days) {
    this.years = years;
    this.months = months;
    this.days = days;
  }

  public static ISOPeriod of(int years, int months, int days) {
    // The OR is zero only when all three fields are zero: (0,0,0) gives 0, while (0,-1,0) does
    // not.
    if ((years | months | days) == 0) {
      return ZERO;
    }
    return new ISOPeriod(years, months, days);
  }

  public static ISOPeriod ofDays(int days) {
    return of(0, 0, days);
  }

  /**
   * Maps a deserialized all-zero period back to ZERO, so it shares the single zero instance.
   */
  private Object readResolve() {
    if ((this.years | this.months | this.days) == 0) {
      return ZERO;
    }
    return this;
  }

  @Override
  public Temporal addTo(Temporal temporal) {
    Jdk8Methods.requireNonNull(temporal, "temporal");
    if (this.years != 0) {
      // When both years and months are set, they are added in one step as total months; for
      // example, 1Y2M adds 14 months.
      if (this.months != 0) {
        temporal = temporal.plus(toTotalMonths(), ChronoUnit.MONTHS);
      } else {
        temporal = temporal.plus((long) this.years, ChronoUnit.YEARS);
      }
    } else if (this.months != 0) {
      temporal = temporal.plus((long) this.months, ChronoUnit.MONTHS);
    }
    // Days are added after months. For a LocalDate, Jan 31 plus P1M1D becomes Feb 28 after the
    // month step and then Mar 1.
    if (this.days != 0) {
      return temporal.plus((long) this.days, ChronoUnit.DAYS);
    }
    return temporal;
  }

  public boolean isZero() {
    // Checks the fields, so zero periods built with the public constructor also count.
    return this == ZERO || (this.years | this.months | this.days) == 0;
  }

  public long toTotalMonths() {
    // Widens to long before multiplying, so years near Integer.MAX_VALUE cannot overflow.
    return (((long) this.years) * 12) + ((long) this.months);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if ((obj instanceof ISOPeriod)) {
      ISOPeriod other = (ISOPeriod) obj;
      if (this.years == other.years && this.months == other.months && this.days == other.days) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Rotating the fields keeps them apart: (1,0,0) hashes to 1 and (0,1,0) to 256.
    return this.years + Integer.rotateLeft(this.months, 8) + Integer.rotateLeft(this.days, 16);
  }

  @Override
  public String toString() {
    if (isZero()) {
      // A zero period prints as "P0D" rather than a bare "P". Negative fields keep their sign, so
      // (1,-2,3) prints as "P1Y-2M3D".
      return "P0D";
    }
    StringBuilder buf = new StringBuilder();
    buf.append('P');
    if (this.years != 0) {
      buf.append(this.years);
      buf.append('Y');
    }
    if (this.months != 0) {
      buf.append(this.months);
      buf.append('M');
    }
    if (this.days != 0) {
      buf.append(this.days);
      buf.append('D');
    }
    return buf.toString();
  }
}
