/*
 * Holds integer ids under letter-suffixed names, split into an upper-case run and a lower-case
 * run. The upper run rises by one from 2131230944, except for one skipped value before K. The
 * lower run starts below it, at 2131230886, with uneven gaps. The fields are static but not final,
 * so callers read the current value at runtime rather than a constant inlined at compile time.
 */
package io.obdavia;

public final class ResourceIds2 {
  public static int resourceIdUpperA = 2131230944;

  public static int resourceIdUpperB = 2131230945;

  public static int resourceIdUpperC = 2131230946;

  public static int resourceIdUpperD = 2131230947;

  public static int resourceIdUpperE = 2131230948;

  public static int resourceIdUpperF = 2131230949;

  public static int resourceIdUpperG = 2131230950;

  public static int resourceIdUpperH = 2131230951;

  public static int resourceIdUpperI = 2131230952;

  public static int resourceIdUpperJ = 2131230953;

  /**
   * 2131230954 is unused, so K is two above J (2131230953). No field can be computed as an offset
   * from A.
   */
  public static int resourceIdUpperK = 2131230955;

  public static int resourceIdUpperL = 2131230956;

  public static int resourceIdUpperM = 2131230957;

  public static int resourceIdUpperN = 2131230958;

  public static int resourceIdUpperO = 2131230959;

  public static int resourceIdUpperP = 2131230960;

  public static int resourceIdUpperQ = 2131230961;

  public static int resourceIdUpperR = 2131230962;

  public static int resourceIdUpperS = 2131230963;

  /**
   * Every lower-case id sits below every upper-case one. For example, A is 2131230886 and B is
   * 2131230888, skipping 2131230887.
   */
  public static int resourceIdLowerA = 2131230886;

  public static int resourceIdLowerB = 2131230888;

  public static int resourceIdLowerC = 2131230889;

  public static int resourceIdLowerD = 2131230890;

  public static int resourceIdLowerE = 2131230893;

  public static int resourceIdLowerF = 2131230894;

  public static int resourceIdLowerG = 2131230895;

  public static int resourceIdLowerH = 2131230896;

  public static int resourceIdLowerI = 2131230901;

  public static int resourceIdLowerJ = 2131230902;

  public static int resourceIdLowerK = 2131230903;

  public static int resourceIdLowerL = 2131230905;

  public static int resourceIdLowerM = 2131230906;

  public static int resourceIdLowerN = 2131230907;

  public static int resourceIdLowerO = 2131230910;

  public static int resourceIdLowerP = 2131230912;

  public static int resourceIdLowerQ = 2131230913;

  public static int resourceIdLowerR = 2131230915;

  public static int resourceIdLowerS = 2131230916;

  public static int resourceIdLowerT = 2131230917;

  /**
   * U is six above T and V is eleven above U. The lower run has no fixed stride, though V through
   * Z are consecutive.
   */
  public static int resourceIdLowerU = 2131230923;

  public static int resourceIdLowerV = 2131230934;

  public static int resourceIdLowerW = 2131230935;

  public static int resourceIdLowerX = 2131230936;

  public static int resourceIdLowerY = 2131230937;

  public static int resourceIdLowerZ = 2131230938;
}
