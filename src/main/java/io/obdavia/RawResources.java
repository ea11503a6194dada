package io.obdavia;

/**
 * Holds raw resources by name as non-final static ints, each read from R.
 */
public final class RawResources {
    public static int L = R.raw.l;
    public static int P = R.raw.p;
    public static int f = R.raw.f;
    public static int hubConnectedAnimation = R.raw.hub_connected_animation;
    public static int infoAnimation = R.raw.info_animation;
    public static int itemAnimation = R.raw.item_animation;
    public static int liftUpHandleVideo = R.raw.lift_up_handle_video;
    public static int newUpdateStage1 = R.raw.new_update_stage1;
    public static int opener_sound_1 = R.raw.opener_sound_1;
    public static int opener_sound_2 = R.raw.opener_sound_2;
    public static int opener_sound_3 = R.raw.opener_sound_3;
    public static int testAnimation = R.raw.test_animation;
}
