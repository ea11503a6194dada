package io.obdavia;

/**
 * The identifiers are assigned once, in the static initializer. The fields are not final, so any
 * code can still reassign them.
 */
public final class AnimRes {
    public static int animA;
    public static int animB;
    public static int animC;
    public static int animD;
    public static int animE;
    public static int animF;
    public static int animG;
    public static int animH;
    public static int animI;
    static {
        AnimRes.animA = (2130837513);
        AnimRes.animB = (2130837534);
        AnimRes.animC = (2130837535);
        AnimRes.animD = (2130837565);
        AnimRes.animE = (2130837566);
        AnimRes.animF = (2130837568);
        AnimRes.animG = (2130837569);
        AnimRes.animH = (2130837572);
        AnimRes.animI = (2130837573);
    }
}
