/*
 * Mutable static int resource ids in four series: uppercase letters, uppercase letters with a 0
 * suffix, lowercase letters, and lowercase letters with a 0 suffix. The fields are not final, so
 * they are not compile-time constants, cannot serve as switch case labels and can be reassigned at
 * runtime. Within each series the values rise in declaration order, sometimes skipping a value.
 */
package io.obdavia;

public final class ResourceIds15 {
  /**
   * In the uppercase part, each plain field is interleaved with its 0-suffixed partner, but only A
   * through O have such a partner.
   */
  public static int resIdA = 2131296944;

  public static int resIdA0 = 2131297003;

  public static int resIdB = 2131296946;

  public static int resIdB0 = 2131297004;

  public static int resIdC = 2131296947;

  public static int resIdC0 = 2131297005;

  public static int resIdD = 2131296948;

  public static int resIdD0 = 2131297006;

  public static int resIdE = 2131296949;

  public static int resIdE0 = 2131297007;

  public static int resIdF = 2131296950;

  public static int resIdF0 = 2131297137;

  public static int resIdG = 2131296951;

  public static int resIdG0 = 2131297504;

  public static int resIdH = 2131296952;

  public static int resIdH0 = 2131298499;

  public static int resIdI = 2131296953;

  public static int resIdI0 = 2131298500;

  public static int resIdJ = 2131296955;

  public static int resIdJ0 = 2131298580;

  public static int resIdK = 2131296956;

  public static int resIdK0 = 2131298581;

  public static int resIdL = 2131296957;

  public static int resIdL0 = 2131298820;

  public static int resIdM = 2131296958;

  public static int resIdM0 = 2131298949;

  public static int resIdN = 2131296959;

  public static int resIdN0 = 2131298950;

  public static int resIdO = 2131296960;

  public static int resIdO0 = 2131298951;

  public static int resIdP = 2131296961;

  /**
   * From P to Z only plain uppercase ids exist, still rising; lowercase z's value sits just below
   * A's.
   */
  public static int resIdQ = 2131296962;

  public static int resIdR = 2131296964;

  public static int resIdS = 2131296965;

  public static int resIdT = 2131296966;

  public static int resIdU = 2131296967;

  public static int resIdV = 2131296968;

  public static int resIdW = 2131296969;

  public static int resIdX = 2131296970;

  public static int resIdY = 2131296971;

  public static int resIdZ = 2131296973;

  /**
   * Every lowercase letter has both a plain id and a 0-suffixed id.
   */
  public static int resIdLowerA = 2131296908;

  public static int resIdLowerA0 = 2131296974;

  public static int resIdLowerB = 2131296909;

  public static int resIdLowerB0 = 2131296975;

  public static int resIdLowerC = 2131296910;

  public static int resIdLowerC0 = 2131296976;

  public static int resIdLowerD = 2131296919;

  public static int resIdLowerD0 = 2131296977;

  public static int resIdLowerE = 2131296920;

  public static int resIdLowerE0 = 2131296978;

  public static int resIdLowerF = 2131296921;

  public static int resIdLowerF0 = 2131296979;

  public static int resIdLowerG = 2131296922;

  public static int resIdLowerG0 = 2131296980;

  public static int resIdLowerH = 2131296923;

  public static int resIdLowerH0 = 2131296982;

  public static int resIdLowerI = 2131296924;

  public static int resIdLowerI0 = 2131296983;

  public static int resIdLowerJ = 2131296925;

  public static int resIdLowerJ0 = 2131296984;

  public static int resIdLowerK = 2131296926;

  public static int resIdLowerK0 = 2131296985;

  public static int resIdLowerL = 2131296928;

  public static int resIdLowerL0 = 2131296986;

  public static int resIdLowerM = 2131296929;

  public static int resIdLowerM0 = 2131296987;

  public static int resIdLowerN = 2131296930;

  public static int resIdLowerN0 = 2131296988;

  public static int resIdLowerO = 2131296931;

  public static int resIdLowerO0 = 2131296989;

  public static int resIdLowerP = 2131296932;

  public static int resIdLowerP0 = 2131296991;

  public static int resIdLowerQ = 2131296933;

  public static int resIdLowerQ0 = 2131296992;

  public static int resIdLowerR = 2131296934;

  public static int resIdLowerR0 = 2131296993;

  public static int resIdLowerS = 2131296935;

  public static int resIdLowerS0 = 2131296994;

  public static int resIdLowerT = 2131296937;

  public static int resIdLowerT0 = 2131296995;

  public static int resIdLowerU = 2131296938;

  public static int resIdLowerU0 = 2131296996;

  public static int resIdLowerV = 2131296939;

  public static int resIdLowerV0 = 2131296997;

  public static int resIdLowerW = 2131296940;

  public static int resIdLowerW0 = 2131296998;

  public static int resIdLowerX = 2131296941;

  public static int resIdLowerX0 = 2131297000;

  public static int resIdLowerY = 2131296942;

  public static int resIdLowerY0 = 2131297001;

  public static int resIdLowerZ = 2131296943;

  /**
   * The last lowercase 0-suffixed value sits just below resIdA0, so the two 0-suffixed series run
   * on from each other.
   */
  public static int resIdLowerZ0 = 2131297002;
}
