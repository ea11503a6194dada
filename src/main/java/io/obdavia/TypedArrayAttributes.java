/*
 * Reads attributes from a TypedArray only when the XML element being parsed declares them in the
 * Android namespace. Every getter first asks hasAttribute and otherwise returns the caller's
 * default, or null for strings and color lists. obtainStyledAttributes builds the TypedArray, with
 * or without a theme, that the getters then read by index.
 */
package io.obdavia;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public class TypedArrayAttributes {

    public static boolean getBooleanAttribute(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String str, int i, boolean z) {
        // Example: if the parser has no attribute named str, z is returned even when typedArray
        // holds a value at index i.
        return !hasAttribute(xmlPullParser, str) ? z :
                typedArray.getBoolean(i, z);
    }

    public static float getFloatAttribute(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String str, int i, float f) {
        return !hasAttribute(xmlPullParser, str) ? f : typedArray.getFloat(i, f);
    }

    public static int getResourceIdAttribute(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String str, int i, int i2) {

        return !hasAttribute(xmlPullParser, str) ? i2 : typedArray.getResourceId(i, i2);
    }

    public static String getStringAttribute(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String str, int i) {
        return !hasAttribute(xmlPullParser, str) ?
                null : typedArray.getString(i);
    }

    public static ColorStateList getColorStateListAttribute(final TypedArray tym, final XmlPullParser tymX,
                                                            final Resources.Theme base, final String name, int defaultValue) {

        // defaultValue is used here as the index into tym, not as a fallback; a missing attribute
        // returns null.
        if (hasAttribute(tymX, name)) {

            final TypedValue value = new TypedValue();
            tym.getValue(defaultValue, value);
            // A value of type 2 throws. Types 28 through 31 carry the color in value.data and
            // become a one-color list. Anything else is read as a resource ID and loaded with the
            // theme.
            if (value.type == 2) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index " + defaultValue + ": " + value);
            } else if (value.type >= 28 && value.type <= 31) {
                return colorStateListFromValue(value);
            } else {
                final int id = tym.getResourceId(defaultValue, 0);
                return ColorStateListLoader.createFromResource(tym.getResources(), id, base);
            }

        }
        return null;
    }

    public static TypedArray obtainStyledAttributes(final Resources res, final Resources.Theme base, final AttributeSet attrs, final int[] array) {
        // Without a theme, attributes are resolved against the resources alone; with one, the
        // default style attribute and resource are both 0.
        if (base == null) {
            return res.obtainAttributes(attrs, array);
        }
        return base.obtainStyledAttributes(attrs, array, 0, 0);
    }

    public static boolean hasAttribute(final XmlPullParser parser, final String name) {
        // Matches only attributes in the Android namespace; an attribute of the same name in
        // another namespace counts as absent.
        return (parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null);
    }

    public static int getColorAttribute(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String str, int i, int i2) {
        return !hasAttribute(xmlPullParser, str) ? i2 : typedArray.getColor(i, i2);
    }

    public static BaselineShiftSpan getDimensionAttribute(final TypedArray typedArray, final XmlPullParser xmlPullParser, final Resources.Theme theme, final String str, int i, int i2) {

        if (hasAttribute(xmlPullParser, str)) {

            final TypedValue value = new TypedValue();
            typedArray.getValue(i, value);

            // Types 28 to 31 use value.data directly. Otherwise a resource lookup is tried, and a
            // null from it falls through to the i2 default.
            if (value.type >= 28 && value.type <= 31) {
                return BaselineShiftSpan.fromValue(value.data);
            }

            final BaselineShiftSpan span = BaselineShiftSpan.fromResource(typedArray.getResources(), typedArray.getResourceId(i, 0), theme);

            if (span != null) {
                return span;
            }
        }

        return BaselineShiftSpan.fromValue(i2);
    }

    public static int getIntAttribute(final TypedArray typedArray, final XmlPullParser xmlPullParser, final String str, int i, int i2) {
        return !hasAttribute(xmlPullParser, str) ? i2 : typedArray.getInt(i, i2);
    }

    public static ColorStateList colorStateListFromValue(final TypedValue typedValue) {
        return ColorStateList.valueOf(typedValue.data);
    }
}
