/*
 * Collects R.styleable ids for reading font family attributes. The two int arrays are the
 * styleables, and the int fields index into them. Each Fallback field holds the android namespace
 * twin of the app attribute before it.
 */
package io.obdavia;

public final class FontFamilyAttrs {
    /**
     * Indexes into fontFamilyFont, as are all the font, style, weight, variation and ttc fields.
     */
    public static int font = R.styleable.fontFamilyFont_font;
    public static int fontFallback = R.styleable.fontFamilyFont_android_font;
    public static int[] fontFamily = R.styleable.fontFamily;
    /**
     * Indexes into fontFamily, up to fontFamilyWeight.
     */
    public static int fontFamilyAuthority = R.styleable.fontFamily_fontProviderAuthority;
    public static int fontFamilyCerts = R.styleable.fontFamily_fontProviderCerts;
    /**
     * Holds the index of fontProviderSystemFontFamily.
     */
    public static int fontFamilyFallbackName = R.styleable.fontFamily_fontProviderSystemFontFamily;
    public static int[] fontFamilyFont = R.styleable.fontFamilyFont;
    public static int fontFamilyProviderPackage = R.styleable.fontFamily_fontProviderPackage;
    public static int fontFamilyQuery = R.styleable.fontFamily_fontProviderQuery;
    public static int fontFamilyTimeout = R.styleable.fontFamily_fontProviderFetchTimeout;
    /**
     * Holds the index of fontProviderFetchStrategy, not a weight.
     */
    public static int fontFamilyWeight = R.styleable.fontFamily_fontProviderFetchStrategy;
    public static int fontStyle = R.styleable.fontFamilyFont_fontStyle;
    public static int fontStyleFallback = R.styleable.fontFamilyFont_android_fontStyle;
    public static int fontVariationSettings = R.styleable.fontFamilyFont_fontVariationSettings;
    public static int fontVariationSettingsFallback = R.styleable.fontFamilyFont_android_fontVariationSettings;
    public static int fontWeight = R.styleable.fontFamilyFont_fontWeight;
    public static int fontWeightFallback = R.styleable.fontFamilyFont_android_fontWeight;
    public static int ttcIndex = R.styleable.fontFamilyFont_ttcIndex;
    public static int ttcIndexFallback = R.styleable.fontFamilyFont_android_ttcIndex;
}
