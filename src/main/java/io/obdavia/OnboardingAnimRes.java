package io.obdavia;

/**
 * Holds view animations by name as non-final static ints, each read from R.
 */
public final class OnboardingAnimRes {
    public static int enter = R.anim.enter;
    public static int exit = R.anim.exit;
}
