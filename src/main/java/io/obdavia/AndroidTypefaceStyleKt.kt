/*
 * Turns a font weight and style into an Android Typeface style integer.
 */
package io.obdavia

val TextFontWeight.Companion.AndroidBold: TextFontWeight
	get() = boldWeight()

// Values match the android.graphics.Typeface style constants.
fun typefaceStyleOf(isBold: Boolean, isItalic: Boolean): Int {
	// The combined case is checked first; otherwise a bold italic font would stop at the bold
	// check and return 1.
	if (isItalic && isBold) {
		return 3
	}
	if (isBold) {
		return 1
	}
	if (isItalic) {
		return 2
	}
	return 0
}

fun getAndroidTypefaceStyle(fontWeight: TextFontWeight, fontStyle: Int): Int {
	return typefaceStyleOf(fontWeight.compareTo(TextFontWeight.AndroidBold) >= 0, TextFontStyle.isSame(fontStyle, TextFontStyle.Companion.italic()))
}
