/*
 * Mutable holder for text styling values, filled by the full constructor or later through assign,
 * which overwrites all eleven fields at once. hashCode mixes only some fields. Specs that differ
 * only in lineHeight, padding, bold or cornerRadius therefore hash alike.
 */
package io.obdavia;

public class TextLayoutSpec {
    public String text;
    public String fontFamily;
    public float textSize;
    public TextAlignment alignment;
    public int color;
    public float letterSpacing;
    public float lineHeight;
    public int maxLines;
    public int padding;
    public boolean bold;
    public float cornerRadius;

    public enum TextAlignment {
        LEFT_ALIGN, RIGHT_ALIGN, CENTER,
    }

    public void assign(String text, String fontFamily, float textSize, TextAlignment alignment, int color, float letterSpacing, float lineHeight, int maxLines, int padding, float cornerRadius, boolean bold ) {
        this.text = text;
        this.fontFamily = fontFamily;
        this.textSize = textSize;
        this.alignment = alignment;
        this.color = color;
        this.letterSpacing = letterSpacing;
        this.lineHeight = lineHeight;
        this.maxLines = maxLines;
        this.padding = padding;


        this.cornerRadius = cornerRadius;
        this.bold = bold;
    }

    public TextLayoutSpec(String text, String fontFamily, float textSize, TextAlignment alignment, int color, float letterSpacing, float lineHeight, int maxLines, int padding, float cornerRadius, boolean bold) {
        assign(text, fontFamily, textSize, alignment, color, letterSpacing, lineHeight, maxLines, padding, cornerRadius, bold);
    }

    /**
     * text, fontFamily and alignment must be non-null. The no-arg constructor leaves them null, so
     * calling hashCode on such an instance throws NullPointerException.
     */
    @Override
    public int hashCode() {
        int hashcode = text.hashCode();
        hashcode = (hashcode * 31) + fontFamily.hashCode();
        // textSize is added as a float and the sum is cast back to int, which drops the fraction:
        // a hash of 10 with textSize 12.5 gives (int)(310 + 12.5) = 322.
        hashcode = (int) ((hashcode * 31) + textSize);
        hashcode = (hashcode * 31) + alignment.ordinal();
        hashcode = (hashcode * 31) + color;
        // The int bits are widened to long with sign extension. For a non-negative letterSpacing
        // the XOR leaves the bits unchanged. For a negative one the high half is all ones, so the
        // low 32 bits come out inverted.
        long letterSpacingBits = Float.floatToRawIntBits(letterSpacing);
        hashcode = (hashcode * 31) + (int) (letterSpacingBits ^ (letterSpacingBits >>> 32));
        hashcode = (hashcode * 31) + maxLines;
        return hashcode;
    }

    public TextLayoutSpec() {
    }
}
