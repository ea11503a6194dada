package io.obdavia;

/**
 * Holds the bottom sheet view ids by name, each read from R.
 */
public final class BottomSheetIds {
    public static int bottomSheet = R.id.design_bottom_sheet;
}
