/*
 * Holds static int resource ids in public fields: three runs of consecutive fixed values, six
 * scattered fixed values, and two fields copied from the R.id class when the class initializes.
 */
package io.obdavia;

/** Resource ids. */
public final class ResourceIds6 {

    /**
     * These fields are not final, so any code can reassign an id at run time, and later readers
     * see the new value.
     */
    public static int idLowerA = 2131296274;
    public static int idLowerB = 2131296275;
    public static int idLowerC = 2131296276;
    public static int idLowerD = 2131296277;
    public static int idLowerE = 2131296278;
    public static int idLowerF = 2131296279;
    public static int idLowerG = 2131296280;

    /**
     * This run continues the one above without a gap.
     */
    public static int idLowerH = 2131296281;
    public static int idLowerI = 2131296282;
    public static int idLowerJ = 2131296283;
    public static int idLowerK = 2131296284;
    public static int idLowerL = 2131296285;
    public static int idLowerM = 2131296286;
    public static int idLowerN = 2131296287;
    public static int idLowerO = 2131296288;
    public static int idLowerP = 2131296289;
    public static int idLowerQ = 2131296290;
    public static int idLowerR = 2131296291;
    public static int idLowerS = 2131296292;
    public static int idLowerT = 2131296293;
    public static int idLowerU = 2131296294;
    public static int idLowerV = 2131296295;
    public static int idLowerW = 2131296296;
    public static int idLowerX = 2131296297;
    public static int idLowerY = 2131296298;
    public static int idLowerZ = 2131296299;

    public static int idA = 2131296300;
    public static int idB = 2131296301;
    public static int idC = 2131296302;
    public static int idD = 2131296303;
    public static int idE = 2131296304;
    public static int idF = 2131296305;

    /**
     * These six values are not consecutive, unlike the runs above.
     */
    public static int idG = 2131296586;
    public static int idH = 2131297049;
    public static int idI = 2131297066;
    public static int idJ = 2131297542;
    public static int idK = 2131297681;
    public static int idL = 2131299273;

    // Names read by the code, bound to the resources of the same name.
    public static int trackedSetTag = R.id.trackedSetTag;
    public static int wrappedCompositionTag = R.id.wrappedCompositionTag;
}
