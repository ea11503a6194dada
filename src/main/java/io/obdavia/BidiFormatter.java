/*
 * Adds Unicode direction marks and embeddings around text so it displays correctly inside a
 * paragraph whose base direction is left to right or right to left. A formatter fixes the context
 * direction, a flag word and a default heuristic. unicodeWrap asks the heuristic for the text's
 * overall direction. It can prefix a mark chosen from the text's entry direction, wraps text of
 * the opposite direction in an embedding, and appends a mark chosen from the exit direction.
 * DirectionalityEstimator finds those entry and exit directions by scanning code points forward or
 * backward. Builder takes the context from the default locale and returns one of the two shared
 * instances when defaults are kept.
 */
package io.obdavia;

import android.text.SpannableStringBuilder;

import androidx.core.text.TextDirectionHeuristicCompat;
import androidx.core.text.TextDirectionHeuristicsCompat;

import java.util.Locale;

public final class BidiFormatter {
    public static final String LRM_STRING = Character.toString('\u200e');
    public static final String RLM_STRING = Character.toString('\u200f');
    public static final TextDirectionHeuristicCompat DEFAULT_TEXT_DIRECTION_HEURISTIC = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
    /**
     * Shared instances for the default configuration: flag value 2 sets the stereo-reset bit
     * tested by getStereoReset, and Builder.build hands these out instead of allocating.
     */
    public static final BidiFormatter DEFAULT_LTR_INSTANCE = new BidiFormatter(false, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    public static final BidiFormatter DEFAULT_RTL_INSTANCE = new BidiFormatter(true, 2, DEFAULT_TEXT_DIRECTION_HEURISTIC);
    public final int flags;
    public final boolean isRtlContext;
    public final TextDirectionHeuristicCompat textDirectionHeuristic;

    public BidiFormatter(boolean isRtlContext, int flags, TextDirectionHeuristicCompat heuristic) {
        this.isRtlContext = isRtlContext;
        this.flags = flags;
        this.textDirectionHeuristic = heuristic;
    }

    /**
     * Results use -1 for left to right, 1 for right to left and 0 when no strongly directional
     * character decides. Both helpers build the estimator with HTML skipping off.
     */
    public static int getEntryDirection(CharSequence str) {
        return new DirectionalityEstimator(str, false).getEntryDirection();
    }

    public static int getExitDirection(CharSequence str) {
        return new DirectionalityEstimator(str, false).getExitDirection();
    }

    public static BidiFormatter getInstance() {
        return new Builder().build();
    }

    /**
     * Only bit value 2 of flags is tested; when it is clear, unicodeWrap emits no leading mark.
     */
    public boolean getStereoReset() {
        return (this.flags & 2) != 0;
    }

    public static boolean isRtlLocale(Locale locale) {
        return LayoutDirectionUtils.getLayoutDirection(locale) == 1;
    }

    /**
     * In a left-to-right context an LRM is needed if the whole text, or its last strong character,
     * is right to left. In a right-to-left context an RLM is needed in the mirror cases; otherwise
     * the result is empty. Example: LTR context, text ending in Hebrew letters gives exit
     * direction 1 and so an LRM.
     */
    public final String getTrailingMark(CharSequence str, TextDirectionHeuristicCompat heuristic) {
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!this.isRtlContext && (isRtl || getExitDirection(str) == 1)) {
            return LRM_STRING;
        }
        if (this.isRtlContext && (!isRtl || getExitDirection(str) == -1)) {
            return RLM_STRING;
        }
        return "";
    }

    /**
     * Same decision as getTrailingMark, but driven by the first strong character through
     * getEntryDirection.
     */
    public final String getLeadingMark(CharSequence str, TextDirectionHeuristicCompat heuristic) {
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        if (!this.isRtlContext && (isRtl || getEntryDirection(str) == 1)) {
            return LRM_STRING;
        }
        if (this.isRtlContext && (!isRtl || getEntryDirection(str) == -1)) {
            return RLM_STRING;
        }
        return "";
    }

    public CharSequence unicodeWrap(CharSequence str) {
        return unicodeWrap(str, this.textDirectionHeuristic, true);
    }

    /**
     * Null input returns null. Example in a left-to-right context with stereo reset on and isolate
     * true, for right-to-left text: leading LRM, then U+202B, the text, U+202C, then a trailing
     * LRM. The mark helpers get the fixed RTL or LTR heuristic, so their whole-text check repeats
     * the isRtl found here instead of rerunning the caller's heuristic.
     */
    public CharSequence unicodeWrap(CharSequence str, TextDirectionHeuristicCompat heuristic, boolean isolate) {
        if (str == null) {
            return null;
        }
        boolean isRtl = heuristic.isRtl(str, 0, str.length());
        SpannableStringBuilder result = new SpannableStringBuilder();
        // The leading mark needs both stereo reset and isolation, while the trailing mark below
        // needs isolation alone.
        if (getStereoReset() && isolate) {
            result.append(getLeadingMark(str, isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR));
        }
        if (isRtl != this.isRtlContext) {
            // Wrap in an RLE/LRE embedding closed by PDF
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            // Text already matching the context direction needs no embedding and is appended
            // unchanged.
            result.append(str);
        }
        if (isolate) {
            result.append(getTrailingMark(str, isRtl ? TextDirectionHeuristicsCompat.RTL : TextDirectionHeuristicsCompat.LTR));
        }
        return result;
    }

    public String unicodeWrapString(String str) {
        return unicodeWrapString(str, this.textDirectionHeuristic, true);
    }

    /**
     * Same as unicodeWrap, but flattens the spannable result to a String; null comes back as null
     * before any work.
     */
    public String unicodeWrapString(String str, TextDirectionHeuristicCompat heuristic, boolean isolate) {
        if (str == null) {
            return null;
        }
        return unicodeWrap(str, heuristic, isolate).toString();
    }

    /**
     * A cursor-based scanner over one CharSequence. Every step mutates charIndex and lastChar, so
     * one instance serves one scan at a time, and getEntryDirection and getExitDirection each
     * reset charIndex before starting.
     */
    public static class DirectionalityEstimator {
        /**
         * 1792 is 0x700, so the table covers exactly the chars below U+0700 that getDirectionality
         * looks up; higher chars ask Character each time.
         */
        private static final int DIR_TYPE_CACHE_SIZE = 1792;
        public static final byte[] DIR_TYPE_CACHE = new byte[DIR_TYPE_CACHE_SIZE];
        public int charIndex;
        public final boolean isHtml;
        public char lastChar;
        public final int length;
        public final CharSequence text;

        static {
            for (int i = 0; i < DIR_TYPE_CACHE_SIZE; i++) {
                DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
            }
        }

        public DirectionalityEstimator(CharSequence text, boolean isHtml) {
            this.text = text;
            this.isHtml = isHtml;
            this.length = text.length();
        }

        /**
         * Example: 'A' (U+0041) and U+05D0 are read from the table, while U+0710 is past it and
         * goes to Character.getDirectionality.
         */
        public static byte getDirectionality(char c) {
            return c < '\u0700' ? DIR_TYPE_CACHE[c] : Character.getDirectionality(c);
        }

        /**
         * Requires charIndex > 0; steps back one code point and returns its Character
         * directionality constant. A low surrogate means the code point spans two chars, so
         * charIndex moves back two and lastChar keeps only the low half. In HTML mode a '>' or ';'
         * starts a backward skip over a tag or entity.
         */
        public byte previousDirectionality() {
            this.lastChar = this.text.charAt(this.charIndex - 1);
            if (!Character.isLowSurrogate(this.lastChar)) {
                this.charIndex--;
                byte dir = getDirectionality(this.lastChar);
                if (!this.isHtml) {
                    return dir;
                }
                char c = this.lastChar;
                if (c == '>') {
                    return skipTagBackward();
                }
                return c == ';' ? skipEntityBackward() : dir;
            }
            int codePoint = Character.codePointBefore(this.text, this.charIndex);
            this.charIndex -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }

        /**
         * Forward counterpart of previousDirectionality. It requires charIndex < length and
         * advances over a whole surrogate pair that starts at a high surrogate. In HTML mode it
         * skips a tag after '<' or an entity after '&'.
         */
        public byte nextDirectionality() {
            this.lastChar = this.text.charAt(this.charIndex);
            if (!Character.isHighSurrogate(this.lastChar)) {
                this.charIndex++;
                byte dir = getDirectionality(this.lastChar);
                if (!this.isHtml) {
                    return dir;
                }
                char c = this.lastChar;
                if (c == '<') {
                    return skipTagForward();
                }
                return c == '&' ? skipEntityForward() : dir;
            }
            int codePoint = Character.codePointAt(this.text, this.charIndex);
            this.charIndex += Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }

        /**
         * The cases are Character directionality constants: 0 L, 1 R, 2 AL, 9 boundary neutral,
         * 14/15 LRE/LRO, 16/17 RLE/RLO, 18 PDF. A strong character at level 0 answers at once. Any
         * other non-embedding character records the current level in firstNonEmptyEmbeddingLevel.
         * At level 0 that stays 0 and scanning goes on; inside an embedding it ends the loop.
         */
        public int getEntryDirection() {
            this.charIndex = 0;
            int embeddingLevel = 0;
            int embeddingDirection = 0;
            int firstNonEmptyEmbeddingLevel = 0;
            while (this.charIndex < this.length && firstNonEmptyEmbeddingLevel == 0) {
                switch (nextDirectionality()) {
                    case 0:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                    case 1:
                    case 2:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                    case 9:
                        break;
                    case 14:
                    case 15:
                        embeddingLevel++;
                        embeddingDirection = -1;
                        break;
                    case 16:
                    case 17:
                        embeddingLevel++;
                        embeddingDirection = 1;
                        break;
                    case 18:
                        embeddingLevel--;
                        embeddingDirection = 0;
                        break;
                    default:
                        firstNonEmptyEmbeddingLevel = embeddingLevel;
                        break;
                }
            }
            if (firstNonEmptyEmbeddingLevel == 0) {
                return 0;
            }
            // If the embedding holding the first content is still open, its direction decides.
            // Example: RLE then a Latin letter stops at level 1 with embeddingDirection 1, and
            // returns 1.
            if (embeddingDirection != 0) {
                return embeddingDirection;
            }
            // Walk back to find the embedding that opened the first strong character
            while (this.charIndex > 0) {
                // Example: RLE, LRE, PDF, 'a' stops at level 1 with the direction cleared. Walking
                // back, the PDF raises the level to 2, and the LRE at level 2 is not the match and
                // lowers it to 1. The RLE at level 1 matches, giving 1.
                switch (previousDirectionality()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        embeddingLevel--;
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        embeddingLevel--;
                        break;
                    case 18:
                        embeddingLevel++;
                        break;
                    default:
                        break;
                }
            }
            // No opener matched the recorded level, so the direction stays undetermined.
            return 0;
        }

        /**
         * Mirror of getEntryDirection, scanning from the end. A strong character at level 0
         * answers at once, and the first other character met inside an embedding fixes
         * lastNonEmptyEmbeddingLevel. The opener found at that level then decides, and each PDF
         * crossed backward raises the level. Example: RLE, 'b', PDF returns 1 even though 'b' is
         * left to right.
         */
        public int getExitDirection() {
            this.charIndex = this.length;
            int embeddingLevel = 0;
            int lastNonEmptyEmbeddingLevel = 0;
            while (this.charIndex > 0) {
                switch (previousDirectionality()) {
                    case 0:
                        if (embeddingLevel == 0) {
                            return -1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case 1:
                    case 2:
                        if (embeddingLevel == 0) {
                            return 1;
                        }
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                    case 9:
                        break;
                    case 14:
                    case 15:
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return -1;
                        }
                        embeddingLevel--;
                        break;
                    case 16:
                    case 17:
                        if (lastNonEmptyEmbeddingLevel == embeddingLevel) {
                            return 1;
                        }
                        embeddingLevel--;
                        break;
                    case 18:
                        embeddingLevel++;
                        break;
                    default:
                        if (lastNonEmptyEmbeddingLevel == 0) {
                            lastNonEmptyEmbeddingLevel = embeddingLevel;
                        }
                        break;
                }
            }
            return 0;
        }

        /**
         * Runs after a ';' was consumed backward and scans back for the opening '&'. If found, it
         * returns 12 (whitespace) with charIndex on the '&'. Meeting another ';' or the start
         * first means no entity: charIndex is restored, lastChar reset to ';', and 13 (other
         * neutral) returned.
         */
        public final byte skipEntityBackward() {
            int initialIndex = this.charIndex;
            while (this.charIndex > 0) {
                int i = this.charIndex - 1;
                this.charIndex = i;
                this.lastChar = this.text.charAt(i);
                if (this.lastChar == '&') {
                    return 12;
                }
                if (this.lastChar == ';') {
                    break;
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = ';';
            return 13;
        }

        /**
         * Consumes through the next ';' and returns 12; with no ';' it consumes to the end and
         * still returns 12.
         */
        public final byte skipEntityForward() {
            while (this.charIndex < this.length) {
                int i = this.charIndex;
                this.charIndex = i + 1;
                this.lastChar = this.text.charAt(i);
                if (this.lastChar == ';') {
                    return 12;
                }
            }
            return 12;
        }

        /**
         * Backward tag skip after a '>'. It returns 12 on reaching the opening '<' and jumps over
         * quoted runs, so angle brackets inside quotes are ignored. Another '>' or the start
         * coming first restores charIndex and returns 13.
         */
        public final byte skipTagBackward() {
            int initialIndex = this.charIndex;
            while (this.charIndex > 0) {
                int i = this.charIndex - 1;
                this.charIndex = i;
                this.lastChar = this.text.charAt(i);
                if (this.lastChar == '<') {
                    return 12;
                }
                if (this.lastChar == '>') {
                    break;
                } else if (this.lastChar == '\"' || this.lastChar == '\'') {
                    char quote = this.lastChar;
                    do {
                        if (this.charIndex <= 0) {
                            break;
                        }
                        int i2 = this.charIndex - 1;
                        this.charIndex = i2;
                        this.lastChar = this.text.charAt(i2);
                    } while (this.lastChar != quote);
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = '>';
            return 13;
        }

        /**
         * Forward counterpart: consumes through the closing '>' and returns 12, skipping quoted
         * attribute values. An unterminated tag restores charIndex to just after '<' and returns
         * 13.
         */
        public final byte skipTagForward() {
            int initialIndex = this.charIndex;
            while (this.charIndex < this.length) {
                int i = this.charIndex;
                this.charIndex = i + 1;
                this.lastChar = this.text.charAt(i);
                if (this.lastChar == '>') {
                    return 12;
                }
                if (this.lastChar == '\"' || this.lastChar == '\'') {
                    char quote = this.lastChar;
                    do {
                        if (this.charIndex >= this.length) {
                            break;
                        }
                        int i2 = this.charIndex;
                        this.charIndex = i2 + 1;
                        this.lastChar = this.text.charAt(i2);
                    } while (this.lastChar != quote);
                }
            }
            this.charIndex = initialIndex;
            this.lastChar = '<';
            return 13;
        }
    }

    /**
     * Starts from the default locale's direction, the default heuristic and stereo reset. build
     * returns a shared instance while flags and heuristic keep those defaults and allocates a new
     * formatter otherwise.
     */
    public static final class Builder {
        public int flags;
        public boolean isRtlContext;
        public TextDirectionHeuristicCompat textDirectionHeuristic;

        public Builder() {
            initialize(BidiFormatter.isRtlLocale(Locale.getDefault()));
        }

        public static BidiFormatter getInstance(boolean rtl) {
            return rtl ? BidiFormatter.DEFAULT_RTL_INSTANCE : BidiFormatter.DEFAULT_LTR_INSTANCE;
        }

        public final void initialize(boolean gIsRtlContext) {
            this.isRtlContext = gIsRtlContext;
            this.textDirectionHeuristic = BidiFormatter.DEFAULT_TEXT_DIRECTION_HEURISTIC;
            this.flags = 2;
        }

        public BidiFormatter build() {
            if (this.flags == 2 && this.textDirectionHeuristic == BidiFormatter.DEFAULT_TEXT_DIRECTION_HEURISTIC) {
                return getInstance(this.isRtlContext);
            }
            return new BidiFormatter(this.isRtlContext, this.flags, this.textDirectionHeuristic);
        }
    }
}
