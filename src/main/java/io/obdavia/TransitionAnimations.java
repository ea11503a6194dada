package io.obdavia;

/**
 * The animations of the screen changes: a new screen slides in from the right (or from the
 * bottom), going back slides the screen out to the right; closing fades the screen away.
 */
public final class TransitionAnimations {

    public static int enter = R.anim.activity_slide_in_from_right;
    public static int exit = R.anim.activity_slide_out_to_left;
    public static int enterAnim = R.anim.activity_slide_in_from_right;
    public static int exitAnim = R.anim.activity_slide_out_to_left;
    public static int enterAnimation = R.anim.activity_slide_in_from_right;
    public static int exitAnimation = R.anim.activity_slide_out_to_left;
    public static int enter_animation = R.anim.activity_slide_in_from_right;
    public static int exit_animation = R.anim.activity_slide_out_to_left;
    public static int enterPrimary = R.anim.activity_slide_in_from_right;
    public static int exitPrimary = R.anim.activity_slide_out_to_left;
    public static int enterSecondary = R.anim.activity_slide_in_from_bottom;
    public static int exitSecondary = R.anim.activity_slide_out_to_top;
    public static int BACK_ENTER = R.anim.enter_from_left;
    public static int BACK_EXIT = R.anim.exit_to_right;
    public static int DONE_ENTER = R.anim.enter_from_left;
    public static int DONE_EXIT = R.anim.exit_to_right;
    public static int HOME_ENTER = R.anim.enter_from_left;
    public static int HOME_EXIT = R.anim.exit_to_right;
    public static int finishEnterAnimation = R.anim.enter_from_left;
    public static int finishExitAnimation = R.anim.exit_to_right;
    public static int closeEnter = R.anim.close_enter;
    public static int closeExit = R.anim.close_exit;
    /** Hides a view by fading it out. */
    public static int i = android.R.anim.fade_out;

    private TransitionAnimations() {
    }
}
