/*
 * Static tables of attribute ID arrays and int indices for reading styled view attributes. Each
 * array is paired by letter with index fields whose count matches its length, so indexI0 to
 * indexI4 address the five entries of attrIndicesI. The block at the end copies generated
 * R.styleable arrays and indices under local names once, when the class initializes. All fields
 * are public, static and non-final, so any code can reassign them.
 */
package io.obdavia;

public final class StyleableAttrs {

    /**
     * Entries are in ascending order, which obtainStyledAttributes needs for its attribute arrays;
     * any inserted ID must keep that order, and the matching index fields then shift.
     */
    public static int[] attrIndicesA = {2130969385, 2130969398, 2130969781};

    /**
     * Plain ints 0 to 3 declared out of order; unlike the index fields, their names pair them with
     * no array.
     */
    public static int valueD = 2;
    public static int valueE = 3;
    public static int valueC = 1;
    public static int valueB = 0;

    /**
     * The last entry here also forms attrIndicesU, and the first and last entries form
     * attrIndicesV, so indexE2 and indexV1 reach the same ID.
     */
    public static int[] attrIndicesE = {16842766, 16843041, 16843087};
    /**
     * valueG through valueP cover 0 to 7, with both valueG and valueP equal to 0.
     */
    public static int valueM = 6;
    public static int valueP = 0;
    public static int valueK = 4;
    public static int valueJ = 3;

    public static int valueN = 7;

    public static int valueL = 5;

    public static int valueI = 2;

    public static int valueH = 1;

    public static int valueG = 0;

    public static int[] attrIndicesI = {2130969168, 2130969177, 2130969178, 2130969193, 2130969199};
    /**
     * valueU, valueV and valueW are 0, 1 and 3; no field in this group holds 2.
     */
    public static int valueW = 3;

    public static int valueV = 1;

    public static int valueU = 0;

    public static int[] attrIndicesO = {2130969163, 2130969164, 2130969165};
    public static int valueS = 3;

    public static int valueR = 2;

    public static int valueQ = 1;

    /**
     * attrIndicesS pairs with indexS0 and attrIndicesY with indexY0, while attrIndicesU,
     * attrIndicesAa and attrIndicesF have no index fields here and are read by position.
     */
    public static int[] attrIndicesS = {2130969143};
    public static int[] attrIndicesU = {16843087};
    public static int[] attrIndicesV = {16842766, 16843087};
    public static int[] attrIndicesY = {2130969528};
    public static int[] attrIndicesAa = {2130969538, 2130969539, 2130969540, 2130969541};
    public static int[] attrIndicesF = {2130969124, 2130969132, 2130969136, 2130969137, 2130969148, 2130969649, 2130969781, 2130969785};

    // Indices into the lowercase-named attribute arrays above
    public static int indexA0 = 0;

    public static int indexA1 = 1;

    public static int indexA2 = 2;

    public static int indexE0 = 0;

    public static int indexE1 = 1;

    public static int indexE2 = 2;

    /**
     * Five indices for the five entries of attrIndicesI; changing that array's length or order
     * needs matching changes here.
     */
    public static int indexI0 = 0;

    public static int indexI1 = 1;

    public static int indexI2 = 2;

    public static int indexI3 = 3;

    public static int indexI4 = 4;

    public static int indexO0 = 0;

    public static int indexO1 = 1;

    public static int indexO2 = 2;

    public static int indexS0 = 0;

    public static int indexV0 = 0;

    public static int indexV1 = 1;

    public static int indexY0 = 0;

    /**
     * valueY, valueZ and valueA0 are 0, 1 and 2, the same count as the three entries of
     * attrIndicesX declared between them.
     */
    public static int valueZ = 1;

    public static int valueY = 0;

    public static int[] attrIndicesX = {2130969862, 2130969863, 2130969864};
    public static int valueA0 = 2;

    public static int[] attrIndicesOo = {2130968941, 2130968942, 2130969390, 2130969403, 2130969743};

    public static int[] attrIndicesT = {2130969831, 2130969832, 2130969833, 2130969834};

    /**
     * These fields copy generated R.styleable values when the class initializes, so code can use
     * short names; each array is followed by its attribute indices, such as the eight SettingView_
     * entries from hint through trailingIconSize.
     */
    public static int[] SettingView = R.styleable.SettingView;
    public static int SettingView_hint = R.styleable.SettingView_hint;
    public static int SettingView_icon = R.styleable.SettingView_icon;
    public static int SettingView_indentation = R.styleable.SettingView_indentation;
    public static int SettingView_summary = R.styleable.SettingView_summary;
    public static int SettingView_title = R.styleable.SettingView_title;
    public static int SettingView_titleTextSize = R.styleable.SettingView_titleTextSize;
    public static int SettingView_trailingIcon = R.styleable.SettingView_trailingIcon;
    public static int SettingView_trailingIconSize = R.styleable.SettingView_trailingIconSize;
    /**
     * The local names drop the underscore of the R names; for example,
     * advancedCalibrationSliderMax copies advancedCalibrationSlider_max.
     */
    public static int[] advancedCalibrationSlider = R.styleable.advancedCalibrationSlider;
    public static int advancedCalibrationSliderMax = R.styleable.advancedCalibrationSlider_max;
    public static int advancedCalibrationSliderMin = R.styleable.advancedCalibrationSlider_min;
    public static int advancedCalibrationSliderTitle = R.styleable.advancedCalibrationSlider_title;
    public static int[] checkmarkButton = R.styleable.checkmarkButton;
    public static int checkmarkButtonEnabled = R.styleable.checkmarkButton_enabled;
    public static int checkmarkButtonText = R.styleable.checkmarkButton_text;
    public static int checkmarkButtonTint = R.styleable.checkmarkButton_tint;
    public static int[] enumerationItem = R.styleable.enumerationItem;
    public static int enumerationItemImageSize = R.styleable.enumerationItem_imageSize;
    public static int enumerationItemImageText = R.styleable.enumerationItem_imageText;
    public static int enumerationItemImageTextSize = R.styleable.enumerationItem_imageTextSize;
    public static int enumerationItemNumber = R.styleable.enumerationItem_number;
    public static int enumerationItemNumberSize = R.styleable.enumerationItem_numberSize;
    public static int enumerationItemNumberTextSize = R.styleable.enumerationItem_numberTextSize;
    public static int enumerationItemText = R.styleable.enumerationItem_text;
    public static int enumerationItemTextSize = R.styleable.enumerationItem_textSize;
    public static int[] iconTitleDescriptionView = R.styleable.iconTitleDescriptionView;
    public static int iconTitleDescriptionViewDescription = R.styleable.iconTitleDescriptionView_description;
    public static int iconTitleDescriptionViewIcon = R.styleable.iconTitleDescriptionView_icon;
    public static int iconTitleDescriptionViewTitle = R.styleable.iconTitleDescriptionView_title;
    public static int[] imageButtonSetting = R.styleable.imageButtonSetting;
    public static int imageButtonSettingImage = R.styleable.imageButtonSetting_image;
    public static int[] nukiUnderlineTextView = R.styleable.nukiUnderlineTextView;
    public static int nukiUnderlineTextViewColor = R.styleable.nukiUnderlineTextView_color;
    public static int nukiUnderlineTextViewLineHeight = R.styleable.nukiUnderlineTextView_lineHeight;
    public static int nukiUnderlineTextViewLineTopOffset = R.styleable.nukiUnderlineTextView_lineTopOffset;
    /**
     * progressButton and progressButtonYellowSmall each carry an enabled index, but only
     * progressButton also has text.
     */
    public static int[] progressButton = R.styleable.progressButton;
    public static int progressButtonEnabled = R.styleable.progressButton_enabled;
    public static int progressButtonText = R.styleable.progressButton_text;
    public static int[] progressButtonYellowSmall = R.styleable.progressButtonYellowSmall;
    public static int progressButtonYellowSmallEnabled = R.styleable.progressButtonYellowSmall_enabled;
    public static int[] roundCornerImageView = R.styleable.roundCornerImageView;
    public static int roundCornerImageViewAspectRatio = R.styleable.roundCornerImageView_aspectRatio;
    public static int[] roundedIconTextButton = R.styleable.roundedIconTextButton;
    public static int roundedIconTextButtonIcon = R.styleable.roundedIconTextButton_icon;
    public static int roundedIconTextButtonIconHeight = R.styleable.roundedIconTextButton_iconHeight;
    public static int roundedIconTextButtonIconWidth = R.styleable.roundedIconTextButton_iconWidth;
    public static int roundedIconTextButtonText = R.styleable.roundedIconTextButton_text;
    public static int[] wizardIconTitleDescriptionView = R.styleable.wizardIconTitleDescriptionView;
    public static int wizardIconTitleDescriptionViewDescription = R.styleable.wizardIconTitleDescriptionView_description;
    public static int wizardIconTitleDescriptionViewIcon = R.styleable.wizardIconTitleDescriptionView_icon;
    public static int wizardIconTitleDescriptionViewTitle = R.styleable.wizardIconTitleDescriptionView_title;
}
