package io.obdavia;

/**
 * Maps an opener's configured mode (see OpenerConfigurationModel.getMode) to the mode type stored
 * on its authorization.
 */
public final class ModeMapper {
    public static final int MODE_TYPE_NONE = 0;
    public static final int MODE_TYPE_OPEN = 1;
    public static final int MODE_TYPE_RING_TO_OPEN = 2;

    private ModeMapper() {}

    public static int toModeType(byte mode) {
        switch (mode) {
            case 2:
                return MODE_TYPE_RING_TO_OPEN;
            case 1:
                return MODE_TYPE_OPEN;
            default:
                return MODE_TYPE_NONE;
        }
    }
}
