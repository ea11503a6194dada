/*
 * Offers the app's style resource ids as static int fields under one class. The fields are not
 * final, so an assignment anywhere changes the id that later readers get.
 */
package io.obdavia;

public final class AppStyles {
    public static int bottomSheetDialog = R.style.BottomSheetDialog;
    public static int bottomSheetDialogTheme = R.style.bottom_sheet_dialog_theme;
    public static int codeTextAppearance = R.style.code_text_appearance;
    public static int passwordScoreHigh = R.style.password_score_high;
    public static int passwordScoreLow = R.style.password_score_low;
    public static int passwordScoreMedium = R.style.password_score_medium;
    public static int radioButtonText = R.style.radio_button_text;
}
