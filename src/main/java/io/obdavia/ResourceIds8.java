/*
 * Holds named integer resource ids as public static fields. None is final, so they are not
 * compile-time constants: readers get whatever value a field holds when read, and any code may
 * reassign them.
 */
package io.obdavia;

public final class ResourceIds8 {
  /**
   * resourceIdA through resourceIdG take seven consecutive values, and resourceIdA follows right
   * after resourceIdLowerZ.
   */
  public static int resourceIdA = 2131296299;

  public static int resourceIdB = 2131296300;

  public static int resourceIdC = 2131296301;

  public static int resourceIdD = 2131296302;

  public static int resourceIdE = 2131296303;

  public static int resourceIdF = 2131296304;

  public static int resourceIdG = 2131296305;

  /**
   * resourceIdH through resourceIdP are consecutive; resourceIdQ then skips one value and the run
   * continues through resourceIdS.
   */
  public static int resourceIdH = 2131298960;

  public static int resourceIdI = 2131298961;

  public static int resourceIdJ = 2131298962;

  public static int resourceIdK = 2131298963;

  public static int resourceIdL = 2131298964;

  public static int resourceIdM = 2131298965;

  public static int resourceIdN = 2131298966;

  public static int resourceIdO = 2131298967;

  public static int resourceIdP = 2131298968;

  public static int resourceIdQ = 2131298970;

  public static int resourceIdR = 2131298971;

  public static int resourceIdS = 2131298972;

  /**
   * One value is skipped between resourceIdLowerA and resourceIdLowerB; from there the values rise
   * by one up to resourceIdLowerZ.
   */
  public static int resourceIdLowerA = 2131296272;

  public static int resourceIdLowerB = 2131296274;

  public static int resourceIdLowerC = 2131296275;

  public static int resourceIdLowerD = 2131296276;

  public static int resourceIdLowerE = 2131296277;

  public static int resourceIdLowerF = 2131296278;

  public static int resourceIdLowerG = 2131296279;

  public static int resourceIdLowerH = 2131296280;

  public static int resourceIdLowerI = 2131296281;

  public static int resourceIdLowerJ = 2131296282;

  public static int resourceIdLowerK = 2131296283;

  public static int resourceIdLowerL = 2131296284;

  public static int resourceIdLowerM = 2131296285;

  public static int resourceIdLowerN = 2131296286;

  public static int resourceIdLowerO = 2131296287;

  public static int resourceIdLowerP = 2131296288;

  public static int resourceIdLowerQ = 2131296289;

  public static int resourceIdLowerR = 2131296290;

  public static int resourceIdLowerS = 2131296291;

  public static int resourceIdLowerT = 2131296292;

  public static int resourceIdLowerU = 2131296293;

  public static int resourceIdLowerV = 2131296294;

  public static int resourceIdLowerW = 2131296295;

  public static int resourceIdLowerX = 2131296296;

  public static int resourceIdLowerY = 2131296297;

  public static int resourceIdLowerZ = 2131296298;
}
