/*
 * Reads a font-family XML resource into either a font-provider request or a list of font files.
 * parse advances to the first start tag and hands off to parseFontFamily, which requires a
 * font-family element and calls parseProviderFamily. When authority, provider package and query
 * attributes are all present, that method skips the children and builds a ProviderEntry holding a
 * FontRequest and certificates from readCertificates. Otherwise it collects each child font
 * element through parseFontFile into a FontListEntry. Every method advances one shared
 * XmlPullParser, and skipElement passes over elements whose content is not used.
 */
package io.obdavia;

import androidx.core.provider.FontRequest;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontResourceParser {

    /**
     * Has no members, so a caller must check for ProviderEntry or FontListEntry before reading
     * anything.
     */
    public static
    interface FamilyEntry {
    }

    /**
     * A class represents a font-family XML element in font resource XML file.
     */
    public static final
    class ProviderEntry implements FamilyEntry {
        public final FontRequest provider;
        public final int weight;
        public final int timeout;
        @Nullable
        public final String fallbackName;

        public ProviderEntry(FontRequest provider, int weight, int timeout, @Nullable String fallbackName) {
            this.provider = provider;
            this.weight = weight;
            this.timeout = timeout;
            this.fallbackName = fallbackName;
        }

        public int getWeight() {
            return this.weight;
        }

        public FontRequest getProvider() {
            return this.provider;
        }

        @Nullable
        public String getFallbackName() {
            return this.fallbackName;
        }

        public int getTimeout() {
            return this.timeout;
        }
    }

    /**
     * Attributes of one font child element; it is not a FamilyEntry and appears only inside a
     * FontListEntry's array.
     */
    public static final
    class FontFileEntry {
        public final String path;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        /**
         * Index into a font collection file, 0 when unset.
         */
        public final int ttcIndex;
        /**
         * 0 when the font attribute is not a resource reference; path holds the same attribute
         * read as a string.
         */
        public final int resourceId;

        public FontFileEntry(String path, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId) {
            this.path = path;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getPath() {
            return this.path;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    public static final
    class FontListEntry implements FamilyEntry {
        /**
         * Never empty when built by parseProviderFamily, which returns null instead.
         */
        public final FontFileEntry[] fonts;

        public FontListEntry(FontFileEntry[] fonts) {
            this.fonts = fonts;
        }

        public FontFileEntry[] getFonts() {
            return this.fonts;
        }
    }


    /**
     * Lets readCertificates tell a reference item from a string item.
     */
    public static
    int getResourceType(TypedArray typedArray, int index) {
        return TypedArrayCompat.getType(typedArray, index);
    }

    @Nullable
    public static
    FamilyEntry parse(XmlPullParser fontResourceXmlParser, Resources cachedResources) throws XmlPullParserException, IOException {
        int type;
        // Passes over START_DOCUMENT and whitespace text before the first element.
        do {
            type = fontResourceXmlParser.next();
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
        // Reaching END_DOCUMENT first means the resource has no element at all.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }
        return parseFontFamily(fontResourceXmlParser, cachedResources);
    }

    @NonNull
    public static
    List<List<byte[]>> readCertificates(Resources resources, @ArrayRes int certificatesId) {
        List<List<byte[]>> result;
        // 0 is the no-resource id, so no certificates were given.
        if (certificatesId == 0) {
            return Collections.emptyList();
        }

        TypedArray typedArray = resources.obtainTypedArray(certificatesId);
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            result = new ArrayList<>();
            // Only item 0 decides the layout: references give one certificate list per referenced
            // array, e.g. two references give two lists, while a plain array of two base64 strings
            // gives one list of two byte arrays.
            if (getResourceType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    int array = typedArray.getResourceId(i, 0);
                    // Items without a resource id are left out of the result.
                    if (array == 0) {
                        continue;
                    }
                    result.add(decodeCertificates(resources.getStringArray(array)));
                }
            } else {
                result.add(decodeCertificates(resources.getStringArray(certificatesId)));
            }
        } finally {
            // Recycled in finally so the TypedArray is released even when decoding throws.
            typedArray.recycle();
        }
        return result;
    }

    @Nullable
    public static
    FamilyEntry parseFontFamily(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the parser sits on a start tag named
        // font-family, so any other root element fails here.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        String tag = parser.getName();
        if (tag.equals("font-family")) {
            return parseProviderFamily(parser, resources);
        }
        skipElement(parser);
        return null;
    }

    @SuppressWarnings("CatchGeneralException")
    @Nullable
    public static
    FamilyEntry parseProviderFamily(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // All values are copied out before recycle, since the TypedArray must not be used after
        // it.
        TypedArray tmpArray = resources.obtainAttributes(Xml.asAttributeSet(parser), FontFamilyAttrs.fontFamily);

        String authority = tmpArray.getString(FontFamilyAttrs.fontFamilyAuthority);
        String providerPackage = tmpArray.getString(FontFamilyAttrs.fontFamilyProviderPackage);
        String query = tmpArray.getString(FontFamilyAttrs.fontFamilyQuery);
        @ArrayRes int certResId = tmpArray.getResourceId(FontFamilyAttrs.fontFamilyCerts, 0);
        // Defaults are weight 1 and timeout 500 when these attributes are absent.
        int weight = tmpArray.getInteger(FontFamilyAttrs.fontFamilyWeight, 1);
        int defaultTimeout = tmpArray.getInteger(FontFamilyAttrs.fontFamilyTimeout, 500);
        String fallbackName = tmpArray.getString(FontFamilyAttrs.fontFamilyFallbackName);
        tmpArray.recycle();

        // Lacking any one of the three provider attributes selects the font-file form.
        if (authority == null || providerPackage == null || query == null) {
            ArrayList<FontFileEntry> fontList = new ArrayList();
            // Each parseFontFile or skipElement call consumes a child through its end tag, so the
            // first END_TAG seen here is the family's own; text events fall through the switch
            // untouched.
            while (parser.next() != XmlPullParser.END_TAG) {
                int nextInt = parser.getEventType();
                switch (nextInt) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("font")) {
                            fontList.add(parseFontFile(parser, resources));
                            break;
                        } else {
                            skipElement(parser);
                        }
                }
            }
            // A family with no font children yields null rather than an empty entry.
            if (fontList.isEmpty()) return null;
            return new FontListEntry(fontList.toArray(new FontFileEntry[0]));
        } else {

            while (parser.next() != XmlPullParser.END_TAG) {
                skipElement(parser);
            }

            List<List<byte[]>> certs = readCertificates(resources, certResId);
            return new ProviderEntry(new FontRequest(authority, providerPackage, query, certs), weight, defaultTimeout,
                fallbackName);
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    @Nullable
    public static
    FontFileEntry parseFontFile(XmlPullParser currentParser, Resources resources) throws XmlPullParserException, IOException {

        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(currentParser), FontFamilyAttrs.fontFamilyFont);

        // Each value comes from the primary index when set, else the fallback index; weight is 400
        // when neither is set, and a fallback weight of 700 alone gives 700.
        int weight = array.getInt(array.hasValue(FontFamilyAttrs.fontWeight) ? FontFamilyAttrs.fontWeight : FontFamilyAttrs.fontWeightFallback, 400);
        // Italic only when the style value is exactly 1; absent or 0 means upright.
        boolean italic = 1 == array.getInt(array.hasValue(FontFamilyAttrs.fontStyle) ? FontFamilyAttrs.fontStyle : FontFamilyAttrs.fontStyleFallback, 0);
        final int ttcIndexId = array.hasValue(FontFamilyAttrs.ttcIndex) ? FontFamilyAttrs.ttcIndex : FontFamilyAttrs.ttcIndexFallback;
        final int varSettingId = array.hasValue(FontFamilyAttrs.fontVariationSettings) ? FontFamilyAttrs.fontVariationSettings : FontFamilyAttrs.fontVariationSettingsFallback;
        String variationSettings = array.getString(varSettingId);
        int ttcIndex = array.getInt(ttcIndexId, 0);
        // resourceId and path read the same attribute, as a resource id (0 if none) and as a
        // string.
        int resourceId = array.getResourceId(array.hasValue(FontFamilyAttrs.font) ? FontFamilyAttrs.font : FontFamilyAttrs.fontFallback, 0);

        String path = array.getString(array.hasValue(FontFamilyAttrs.font) ? FontFamilyAttrs.font : FontFamilyAttrs.fontFallback);
        array.recycle();
        // Anything nested inside a font element is ignored.
        while (currentParser.next() != XmlPullParser.END_TAG) {
            skipElement(currentParser);
        }
        return new FontFileEntry(path, weight, italic, variationSettings, ttcIndex, resourceId);
    }

    public static
    void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Assumes the parser is on a start tag; for <a><b/></a> starting at a, start b makes 2,
        // end b 1, end a 0, leaving the parser on a's end tag.
        int depth = 1;
        while (depth > 0) {
            int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                default:
                    continue;
            }
        }
    }

    public static
    List<byte[]> decodeCertificates(String[] base64Array) {
        List<byte[]> result = new ArrayList<>();
        for (String base64Entry : base64Array) {
            // Base64.decode throws IllegalArgumentException on malformed text, which propagates
            // out of readCertificates.
            result.add(Base64.decode(base64Entry, Base64.DEFAULT));
        }
        return result;
    }

    /**
     * Wraps TypedArray.getType, which returns a TypedValue.TYPE_ constant for the item at index.
     */
    public static
    class TypedArrayCompat {

        public static
        int getType(TypedArray typedArray, int index) {
            return typedArray.getType(index);
        }
    }
}
