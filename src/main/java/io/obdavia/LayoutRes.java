package io.obdavia;

/**
 * Holds layout resources by name as non-final static ints, each read from R.
 */
public final class LayoutRes {
    public static int fragmentKeyturnerResetOptions = R.layout.fragment_keyturner_reset_options;
}
