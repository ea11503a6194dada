/*
 * Holds 47 public static int constants named styleA to styleUpperU; none is final, so any code can
 * reassign them at run time.
 */
package io.obdavia;

public final class StyleResources {

    /**
     * Values mostly rise with the names but not always: styleUpperC holds a larger number than
     * styleUpperD, so name order cannot be used to sort or search them.
     */
    public static int styleA = 2132017449;

    public static int styleB = 2132017519;

    public static int styleC = 2132017599;

    public static int styleD = 2132017646;

    public static int styleE = 2132017700;

    public static int styleF = 2132017710;

    public static int styleG = 2132017747;

    public static int styleH = 2132017792;

    public static int styleI = 2132018027;

    /**
     * styleJ through styleP hold seven consecutive values and styleQ skips one, so code must not
     * compute a neighbour by adding one.
     */
    public static int styleJ = 2132018092;

    public static int styleK = 2132018093;

    public static int styleL = 2132018094;

    public static int styleM = 2132018095;

    public static int styleN = 2132018096;

    public static int styleO = 2132018097;

    public static int styleP = 2132018098;

    public static int styleQ = 2132018100;

    public static int styleR = 2132018101;

    public static int styleS = 2132018102;

    public static int styleT = 2132018120;

    public static int styleU = 2132018168;

    public static int styleV = 2132018240;

    public static int styleW = 2132018242;

    public static int styleX = 2132018245;

    public static int styleY = 2132018287;

    public static int styleZ = 2132018288;

    public static int styleUpperA = 2132018296;

    public static int styleUpperB = 2132018308;

    public static int styleUpperC = 2132018314;

    public static int styleUpperD = 2132018310;

    public static int styleUpperE = 2132018315;

    public static int styleUpperF = 2132018320;

    public static int styleUpperG = 2132018321;

    public static int styleUpperH = 2132018322;

    public static int styleUpperI = 2132018324;

    public static int styleUpperJ = 2132018327;

    public static int styleUpperK = 2132018328;

    public static int styleUpperL = 2132018329;

    public static int styleUpperM = 2132018353;

    public static int styleUpperN = 2132018354;

    public static int styleUpperO = 2132018364;

    public static int styleUpperP = 2132018365;

    public static int styleUpperQ = 2132018366;

    public static int styleUpperR = 2132018386;

    public static int styleUpperS = 2132018388;

    public static int styleUpperT = 2132018396;

    /**
     * Last constant; a new one added after it is just another static field, with no ordering rule
     * enforced.
     */
    public static int styleUpperU = 2132018400;
}
