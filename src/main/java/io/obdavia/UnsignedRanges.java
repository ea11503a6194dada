package io.obdavia;

/**
 * Range checks for unsigned integer values.
 */
public final class UnsignedRanges {

  /**
   * Checks if the value is the range of an unsigned 32 bit int.
   *
   * @param value
   *          The value to be checked.
   *
   * @return true if the value is in the valid range.
   */
  public static boolean isUint32( long value ) {
    // Both bounds are inclusive. 0 and 4294967295 pass, while -1 and 4294967296 fail.
    return value >= 0 && value <= 4294967295L;
  }


  /**
   * Checks if the value is the range of an unsigned 16 bit int.
   *
   * @param value
   *          The value to be checked.
   *
   * @return true if the value is in the valid range.
   */
  public static boolean isUint16( long value ) {
    // Inclusive bounds, so 65535 passes and 65536 fails.
    return value >= 0 && value <= 65535;
  }
}
