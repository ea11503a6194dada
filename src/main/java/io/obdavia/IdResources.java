package io.obdavia;

/**
 * Holds view, menu item and navigation ids by name as non-final static ints, each read from R.
 */
public final class IdResources {
    public static int action_keypadEnrollmentFinishedFragment_to_keypadEnrollmentAdditionalActionsFragment = R.id.action_keypadEnrollmentFinishedFragment_to_keypadEnrollmentAdditionalActionsFragment;
    public static int menuHelp = R.id.menuHelp;
}
