/*
 * Holds integer animation resource identifiers in public static fields. The letter-named group
 * gets fixed literal values in a static initializer, and the named group is copied from the R.anim
 * class when this class is initialized. None of the fields are final, so any code can reassign
 * them at runtime.
 */
package io.obdavia;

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
        // These nine assignments run once, on first use of the class; because the fields are not
        // final they are not compile-time constants and cannot serve as switch case labels.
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

    // Names read by the code, bound to the resources of the same name.
    public static int activity_open_enter = R.anim.activity_open_enter;
    public static int activity_open_exit = R.anim.activity_open_exit;
    public static int enter = R.anim.enter;
    /**
     * Field names do not always match resource names; for example enterAlternative reads
     * R.anim.enter_alternative and finishExit reads R.anim.finish_exit.
     */
    public static int enterAlternative = R.anim.enter_alternative;
    public static int enter_animation = R.anim.enter_animation;
    public static int exit = R.anim.exit;
    public static int exitAlternative = R.anim.exit_alternative;
    public static int f = R.anim.f;
    public static int fade_in = R.anim.fade_in;
    public static int finishEnter = R.anim.finish_enter;
    public static int finishEnterAnimation = R.anim.finish_enter_animation;
    public static int finishExit = R.anim.finish_exit;
    public static int finishExitAnimation = R.anim.finish_exit_animation;
    public static int fragmentEnter = R.anim.fragment_enter;
    public static int g = R.anim.g;
    public static int h = R.anim.h;
    public static int i = R.anim.i;
    public static int left_in = R.anim.left_in;
    public static int left_out = R.anim.left_out;
    public static int reverse_enter = R.anim.reverse_enter;
    public static int reverse_exit = R.anim.reverse_exit;
}
