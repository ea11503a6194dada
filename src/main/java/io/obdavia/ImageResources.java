package io.obdavia;

/**
 * Holds drawable resources by name as non-final static ints, each read from R.
 */
public final class ImageResources {
    public static int handleImage = R.drawable.handle_image;
    public static int handleInstructionImage = R.drawable.handle_instruction_image;
    public static int imageScreenImage = R.drawable.image_screen_image;
    public static int infoIcon = R.drawable.info_icon;
}
