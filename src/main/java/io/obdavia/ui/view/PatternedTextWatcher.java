package io.obdavia.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An extension of TextWatcher, which stops text from being edited if it does
 * not match the specified pattern.
 */
public class PatternedTextWatcher implements TextWatcher {

    /**
     * Pattern of the text.
     *
     * Each special char of the pattern defines a position of each
     * undefined char in the text.
     *
     * Each other char of the pattern defines a position of a fixed char in a
     * text.
     */
    public final String pattern;

    /**
     * Special char of the pattern. A position of this char means, that
     * you can enter any char into this position.
     */
    public final String specialChar;

    /**
     * If this flag is true, fixed chars are added to the entered text
     * automatically to match the pattern.
     */
    public final boolean fillExtraCharacters;

    /**
     * If this flag is true, backspace pressing below the fixed char would
     * remove char from the string as well.
     */
    public final boolean deleteExtraCharacters;

    /**
     * If this flag is true, text can't contain more symbols than the pattern.
     */
    public final boolean respectPatternLength;

    /**
     * If this flag is true, each character you enter into your edit text
     * will be saved in the local field. It will not compare your input to
     * the pattern and therefore you will receive all entered symbols in the
     * end.
     */
    public final boolean saveInput;

    /**
     * Debug flag.
     */
    public final boolean debug;

    /**
     * A map which contains indexes and according fixed chars, which
     * were extracted from pattern. Based on it, we not only can fill real
     * string from the pattern, but also understand, where use input is
     * allowed and where not.
     */
    public final Map<Integer, Character> fixedCharsByIndex;

    /**
     * Indexes of the special chars in the pattern.
     */
    public final Map<Integer, Character> placeholdersByIndex;

    /**
     * Cached pattern length, used to clip or limit the text.
     */
    public final int patternLength;

    public final Set<Character> specialCharSet;

    /**
     * A helper field for catching enter or backspace interactions.
     */
    public String previousText;

    /**
     * True, when enabled.
     */
    public boolean enabled;

    /**
     * Entered string, which will be modified by each new char entering.
     */
    public StringBuilder savedInput;

    /**
     * First index of a fixed char in the pattern.
     */
    public int firstSpecialIndex;

    /**
     * Last index of a fixed char in the pattern.
     */
    public int lastSpecialIndex;

    /**
     * Creates a default watcher with the specified text pattern.
     * <p/>
     * Special char for this watcher would be # char.
     *
     * @param pattern Text pattern.
     */
    public PatternedTextWatcher(String pattern) {
        // Defaults: '#' as the special char, fill and delete on, save input off, pattern length
        // respected, debug off.
        this(pattern, defaultSpecialChar(), defaultFillExtra(),
                defaultDeleteExtra(), defaultSaveInput(),
                defaultRespectPatternLength(), defaultDebug());
    }

    public PatternedTextWatcher(String pattern, String specialChar,
                                 boolean fillExtraCharacters,
                                 boolean deleteExtraCharacters,
                                 boolean saveInput,
                                 boolean respectPatternLength,
                                 boolean debug) {
        // The null and empty checks run first because checkPatternHasSpecialChar calls
        // pattern.contains.
        checkPatternNotEmpty(pattern);
        checkSpecialCharArgs(specialChar, saveInput, fillExtraCharacters);
        checkPatternHasSpecialChar(pattern, specialChar);

        this.pattern = pattern;
        this.fillExtraCharacters = fillExtraCharacters;
        this.deleteExtraCharacters = deleteExtraCharacters;
        this.saveInput = saveInput;
        this.respectPatternLength = respectPatternLength;
        this.debug = debug;

        this.patternLength = pattern.length();
        this.specialChar = specialChar;
        // After the checks specialChar has exactly one char, so this set has one element.
        this.specialCharSet = new HashSet<>(ConversionUtils.asList(specialChar));
        this.fixedCharsByIndex = new HashMap<>();
        this.placeholdersByIndex = new HashMap<>();
        this.previousText = "";
        this.enabled = true;

        this.savedInput = new StringBuilder();
        this.firstSpecialIndex = -1;
        this.lastSpecialIndex = -1;

        // Must run last: parsing reads specialCharSet and fills both maps and the index fields set
        // above.
        parsePattern(pattern);
    }

    /**
     * Builder for PatternedTextWatcher.
     */
    public static class Builder {
        /**
         * Text pattern.
         */
        private String pattern;

        /**
         * Special char for this watcher.
         */
        private String specialChar;

        /**
         * If this flag is true, fixed chars are added to the entered text
         * automatically to match the pattern.
         */
        private boolean fillExtraCharactersAutomatically;

        /**
         * If this flag is true, backspace pressing below the fixed char would
         * remove char from the string as well.
         */
        private boolean deleteExtraCharactersAutomatically;

        /**
         * If this flag is true, each character you enter into your edit text
         * will be saved in the local field. It will not compare your input to
         * the pattern and therefore you will receive all entered symbols in the
         * end.
         */
        private boolean saveInput;

        /**
         * If this flag is true, text can't contain more symbols than the pattern.
         */
        private boolean respectPatternLength;

        /**
         * Debug flag.
         */
        private boolean debug;

        /**
         * Creates a builder with specified pattern.
         *
         * @param pattern Text pattern.
         */
        public Builder(String pattern) {
            this.pattern = pattern;

            this.specialChar = defaultSpecialChar();
            this.fillExtraCharactersAutomatically = defaultFillExtra();
            this.deleteExtraCharactersAutomatically = defaultDeleteExtra();
            this.saveInput = defaultSaveInput();
            this.respectPatternLength = defaultRespectPatternLength();
            this.debug = defaultDebug();
        }

        /**
         * Returns an instance of PatternedTextWatcher.
         */
        public PatternedTextWatcher build() {
            // The same checks run again in the constructor; running them here makes build fail
            // before any construction work.
            checkPatternNotEmpty(this.pattern);
            checkSpecialCharArgs(this.specialChar, this.saveInput, this.fillExtraCharactersAutomatically);
            checkPatternHasSpecialChar(this.pattern, this.specialChar);

            return new PatternedTextWatcher(this.pattern, this.specialChar,
                    this.fillExtraCharactersAutomatically,
                    this.deleteExtraCharactersAutomatically, this.saveInput,
                     this.respectPatternLength, this.debug);
        }

        /**
         * Sets the debug flag.
         *
         * @param debug True is debug setting is enabled.
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Deletes fixed chars as well after pressing backspace.
         *
         * @param deleteExtraCharactersAutomatically True is deletion is turned
         *                                           on.
         */
        public Builder deleteExtraCharactersAutomatically(boolean deleteExtraCharactersAutomatically) {
            this.deleteExtraCharactersAutomatically = deleteExtraCharactersAutomatically;
            return this;
        }

        /**
         * Inserts extra chars into the text.
         *
         * @param fillExtraCharactersAutomatically True to turn inserting on.
         */
        public Builder fillExtraCharactersAutomatically(boolean fillExtraCharactersAutomatically) {
            this.fillExtraCharactersAutomatically = fillExtraCharactersAutomatically;
            return this;
        }

        /**
         * Sets a new pattern.
         *
         * @param pattern New pattern.
         */
        public Builder pattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        /**
         * When it is set to true, the text can't be longer than the pattern.
         *
         * @param respectPatternLength True to limit the text to the pattern
         *                             length.
         */
        public Builder respectPatternLength(boolean respectPatternLength) {
            this.respectPatternLength = respectPatternLength;
            return this;
        }

        /**
         * Save symbols to a field as you typing.
         *
         * @param saveInput Set the value of this parameter to true to store all
         *                  typed chars.
         */
        public Builder saveAllInput(boolean saveInput) {
            this.saveInput = saveInput;
            return this;
        }

        /**
         * Changes the special char of the pattern.
         *
         * @param specialChar Special char of the pattern.
         */
        public Builder specialChar(String specialChar) {
            this.specialChar = specialChar;
            return this;
        }

    }

    /**
     * Fills the maps of fixed chars and special char positions from the
     * pattern, which define where it is possible to add a char and where
     * it is impossible.
     *
     * @param pattern Pattern to parse.
     */
    public final void parsePattern(String pattern) {
        // Example: "##/##" gives placeholders at 0, 1, 3 and 4, the fixed '/' at 2, and first and
        // last fixed index 2.
        for (int i = 0; i < pattern.length(); i++) {
            char patternChar = pattern.charAt(i);

            if (specialCharSet.contains(patternChar)) {
                placeholdersByIndex.put(i, patternChar);
            } else {
                // Any fixed char.

                if (firstSpecialIndex == -1) {
                    firstSpecialIndex = i;
                }
                lastSpecialIndex = i;

                fixedCharsByIndex.put(i, patternChar);
            }
        }

        // A pattern with no fixed char starts filling from index 0.
        if (firstSpecialIndex == -1) {
            firstSpecialIndex = 0;
        }
        // Also covers a single fixed char at index 0: "(###" ends with lastSpecialIndex 4, not 0.
        if (lastSpecialIndex <= 0) {
            lastSpecialIndex = pattern.length();
        }
    }

    /**
     * Validates the pattern.
     *
     * @param pattern Pattern to check.
     * @throws NullPointerException     If pattern is null.
     * @throws IllegalArgumentException If pattern is empty.
     */
    public static void checkPatternNotEmpty(String pattern){
        if(pattern == null){
            throw new NullPointerException("Pattern can't be null.");
        }else if (pattern.isEmpty()){
            throw new IllegalArgumentException("Pattern can't be empty.");
        }
    }

    /**
     * Validates special char of the pattern.
     *
     * @param specialChar Special char.
     * @param saveInput True if all typed characters should be saved to the private field.
     * @param fillExtraCharacters Says if you want to fill the string extra chars automatically or manually.
     * @throws NullPointerException     If special char is null.
     * @throws IllegalArgumentException If special char is empty.
     * @throws IllegalArgumentException If special char has a length > 1.
     * @throws IllegalArgumentException If save input and automatically
     * filling of absolutely all extra characters flags are turned
     * on simultaneously.
     */
    public static void checkSpecialCharArgs(String specialChar, boolean saveInput, boolean fillExtraCharacters){
        if(specialChar == null){
            throw new NullPointerException("Special char can't be null.");
        }else if (specialChar.isEmpty()){
            throw new IllegalArgumentException("Special char can't be empty.");
        }else if(specialChar.length() > 1){
            throw new IllegalArgumentException("Special char must be length = 1.");
        }else if(saveInput && fillExtraCharacters){
            throw new IllegalArgumentException("It is impossible to save " +
                    "input when the characters are filled automatically " +
                    "instead of characters.");
        }
    }

    /**
     * Checks that the pattern contains the special char.
     *
     * @param pattern Pattern.
     * @param specialChar Special char.
     * @throws IllegalStateException If there is no special chars in the
     * pattern string.
     */
    public static void checkPatternHasSpecialChar(String pattern, String specialChar){
        if(!pattern.contains(specialChar)){
            throw new IllegalStateException("There should be at least one " +
                    "special character in the pattern string.");
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces fixed char. If the <code>fillExtraCharacters</code> is equal
     * to true, then char will just be added to the string.
     *
     * @param sb StringBuilder.
     * @param index Index of fixed char that will be added.
     * @param fixedChar Fixed char.
     */
    public final void replaceFixedChar(StringBuilder sb, int index, Character fixedChar) {
        // With filling on, the fixed char is inserted before a differing char, which shifts it
        // right and grows the text by one. Without filling, the char at index is overwritten.
        // Index must be below sb.length().
        if (fillExtraCharacters) {
            if (sb.charAt(index) != fixedChar.charValue()) {
                sb.insert(index, fixedChar);
            }
        } else {
            sb.setCharAt(index, fixedChar);
        }
    }

    /**
     * Simple converter to the List with Character elements.
     */
    public static class ConversionUtils {

        /**
         * Returns a read-only list view over the string; the chars are not copied.
         */
        public static List<Character> asList(final String string) {
            if (string == null) {
                throw new NullPointerException("String can't be null.");
            }
            return new AbstractList<Character>() {
                @Override
                public int size() {
                    return string.length();
                }

                @Override
                public Character get(int location) {
                    return string.charAt(location);
                }
            };
        }

    }

    /**
     * Simple utility class for string checking.
     */
    public static class StringUtils {

        public static final String EMPTY = "";

        public static final int INDEX_NOT_FOUND = -1;

        /**
         * Returns difference between two strings.
         *
         * @param str1 First string.
         * @param str2 Second string.
         * @return Difference between two strings.
         */
        public static String difference(final String str1, final String str2) {
            // Returns the tail of str2 from the first differing index. Example: ("12/", "12/34")
            // gives "34"; equal strings give "".
            if (str1 == null) {
                return str2;
            }
            if (str2 == null) {
                return str1;
            }
            final int at = indexOfDifference(str1, str2);
            if (at == INDEX_NOT_FOUND) {
                return EMPTY;
            }
            return str2.substring(at);
        }

        /**
         * Returns index of difference between two strings. If two strings are
         * equal, INDEX_NOT_FOUND will be returned.
         *
         * @param cs1 First string.
         * @param cs2 Second string.
         * @return Index of difference between two strings.
         */
        public static int indexOfDifference(final CharSequence cs1,
                                            final CharSequence cs2) {
            // The same reference counts as equal; a single null differs at index 0.
            if (cs1 == cs2) {
                return INDEX_NOT_FOUND;
            }
            if (cs1 == null || cs2 == null) {
                return 0;
            }
            int i;
            for (i = 0; i < cs1.length() && i < cs2.length(); ++i) {
                if (cs1.charAt(i) != cs2.charAt(i)) {
                    break;
                }
            }
            // When one string is a prefix of the other, the shorter length is returned. Example:
            // ("12", "123") gives 2.
            if (i < cs2.length() || i < cs1.length()) {
                return i;
            }
            return INDEX_NOT_FOUND;
        }

        /**
         * Returns index of difference between several strings. If all strings
         * are equal, INDEX_NOT_FOUND will be returned.
         *
         * @param css Strings to compare.
         * @return Index of difference between the strings.
         */
        public static int indexOfDifference(final CharSequence... css) {
            // Fewer than two strings count as equal.
            if (css == null || css.length <= 1) {
                return INDEX_NOT_FOUND;
            }
            boolean anyStringNull = false;
            boolean allStringsNull = true;
            final int arrayLen = css.length;
            int shortestStrLen = Integer.MAX_VALUE;
            int longestStrLen = 0;
            for (int i = 0; i < arrayLen; i++) {
                if (css[i] == null) {
                    anyStringNull = true;
                    shortestStrLen = 0;
                } else {
                    allStringsNull = false;
                    shortestStrLen = Math.min(css[i].length(), shortestStrLen);
                    longestStrLen = Math.max(css[i].length(), longestStrLen);
                }
            }
            // All null, or all non-null and empty, counts as equal.
            if (allStringsNull || longestStrLen == 0 && !anyStringNull) {
                return INDEX_NOT_FOUND;
            }
            // Reached when a null or an empty string sits among non-empty ones: they differ at 0.
            if (shortestStrLen == 0) {
                return 0;
            }
            int firstDiff = -1;
            for (int stringPos = 0; stringPos < shortestStrLen; stringPos++) {
                final char comparisonChar = css[0].charAt(stringPos);
                for (int arrayPos = 1; arrayPos < arrayLen; arrayPos++) {
                    if (css[arrayPos].charAt(stringPos) != comparisonChar) {
                        firstDiff = stringPos;
                        break;
                    }
                }
                if (firstDiff != -1) {
                    break;
                }
            }
            // A common prefix as long as the shortest string, with unequal lengths, differs at the
            // shortest length. Example: ("ab", "abc") gives 2.
            if (firstDiff == -1 && shortestStrLen != longestStrLen) {
                return shortestStrLen;
            }
            return firstDiff;
        }
    }

    public static boolean defaultDebug() {
        return false;
    }

    public static boolean defaultDeleteExtra() {
        return true;
    }

    public static boolean defaultFillExtra() {
        return true;
    }

    public static boolean defaultRespectPatternLength() {
        return true;
    }

    public static boolean defaultSaveInput() {
        return false;
    }

    public static String defaultSpecialChar() {
        return "#";
    }

    public final boolean isWithinPatternLength(Editable s) {
        return !respectPatternLength || s.length() <= patternLength;
    }

    /**
     * True when the next typed char would land in a placeholder slot, one index past the current
     * text.
     */
    public final boolean hasPlaceholderAtEnd(StringBuilder sb) {
        return placeholdersByIndex.get(sb.length()) != null;
    }

    /**
     * Removes only one trailing char per call.
     */
    public final void trimToPatternLength(StringBuilder sb){
        if (sb.length() > patternLength && respectPatternLength) {
            sb.delete(sb.length() - 1, sb.length());
        }
    }

    /**
     * Removes chars while the last index is a fixed slot. Example with "##/##": "12/" becomes
     * "12". It stops at empty text, since index -1 has no entry.
     */
    public final void trimTrailingFixedChars(StringBuilder sb){
        while (fixedCharsByIndex.get(sb.length() - 1) != null) {
            sb.deleteCharAt(sb.length() - 1);
        }
    }

    /**
     * Only the last char of sb is examined, as the one just typed.
     */
    public final void handleAddedChar(StringBuilder sb, boolean withinPattern){

        Character pattedChar = fixedCharsByIndex.get(sb.length() - 1);

        if (pattedChar != null) {

            // Next char should be a fixed char.
            if (!pattedChar.equals(sb.charAt(sb.length() - 1))) {
                // Shift char to the next position.
                if (fillExtraCharacters) {
                    sb.insert(sb.length() - 1, pattedChar);
                    // Handles runs of fixed chars. Example with "#) #": "12" becomes "1)2", then
                    // "1) 2".
                    while (fixedCharsByIndex.get(sb.length() - 1) != null) {
                        sb.insert(sb.length() - 1, fixedCharsByIndex.get(sb.length() - 1));
                    }
                } else {
                    // saveInput and fillExtraCharacters are never both on, so only this branch
                    // stores the typed char before it is overwritten.
                    if (saveInput && withinPattern) {
                        savedInput.append(sb.charAt(sb.length() - 1));
                    }
                    sb.setCharAt(sb.length() - 1, pattedChar);
                }
            } else if (saveInput && withinPattern) {
                savedInput.append(sb.charAt(sb.length() - 1));
            }

        }else{
            if (saveInput && withinPattern) {
                savedInput.append(sb.charAt(sb.length() - 1));
            }
        }

        // When the next slot is fixed, it is filled ahead of time. Example with "##/##": "12"
        // becomes "12/".
        if(!hasPlaceholderAtEnd(sb)){
            fillFixedChars(sb, firstSpecialIndex, lastSpecialIndex, false);
        }
    }

    /**
     * savedInput is trimmed twice: once for the chars the user removed, then for the chars removed
     * here.
     */
    public final void handleRemovedChar(StringBuilder sb){

        final int srcLen = sb.length();

        // Remove copied characters
        if(saveInput){
            final int diff = previousText.length() - sb.length();
            for(int i = 0; i < diff; ++i){
                savedInput.deleteCharAt(savedInput.length() - 1);
            }
        }

        if(deleteExtraCharacters){
            // A backspace over a fixed char also removes the char before it. Example with "##/##":
            // previous "12/" and new "12" give "1". An empty previous text looks up index -1,
            // which has no entry.
            if (fixedCharsByIndex.get(previousText.length() - 1) != null) {
                // Previous text ended with a fixed char: drop the trailing
                // fixed chars together with the char before them.
                trimTrailingFixedChars(sb);

                if(sb.length() != 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }

                trimTrailingFixedChars(sb);
            } else {
                trimTrailingFixedChars(sb);
            }
        }

        if(saveInput) {
            int diff = srcLen - sb.length();
            for (int i = 0; i < diff; ++i) {
                savedInput.deleteCharAt(savedInput.length() - 1);
            }
        }

    }

    @Override
    public synchronized void afterTextChanged(Editable s) {
        if (!isEnabled()) {
            return;
        }

        final boolean withinPattern = isWithinPatternLength(s);

        StringBuilder newText = new StringBuilder(s);
        if (!withinPattern) {
            if(newText.length() != 0) {
                newText.delete(patternLength, newText.length());
            }
        }

        // Length changes of more than one char count as bulk. Example: "12" to "12/34" grows by 3
        // and keeps "12" as prefix, so the text is kept unformatted.
        final int resultOffset = 1;
        final boolean addedManyChars = newText.toString().startsWith(previousText);
        final boolean removedManyChars = previousText.startsWith(newText.toString());
        final boolean addedSomeChars = newText.length()
                - previousText.length() > resultOffset;
        final boolean removedSomeChars = newText.length()
                - previousText.length() < resultOffset * -1;

        if (addedSomeChars && addedManyChars) {
            if (saveInput) {
                if (previousText.isEmpty()) {
                    savedInput.append(newText.toString());
                } else {
                    savedInput.append(StringUtils.difference(previousText,
                            newText.toString()));
                }
            }

        } else {

            if (removedSomeChars) {

                if (saveInput) {
                    if (newText.length() == 0) {
                        savedInput.setLength(0);
                    } else {
                        final int at = StringUtils.indexOfDifference(newText.toString(),
                                previousText);
                        savedInput.delete(at, at + previousText.length() - newText.length());
                        // The last char is appended again by handleAddedChar below.
                        savedInput.deleteCharAt(savedInput.length() - 1);
                    }
                }

                // Clearing previousText makes the remaining text count as added, so
                // handleAddedChar reformats it. When the text is empty, nothing is added.
                previousText = "";

            }

            // Compared against s, not the clipped newText.
            boolean addedChars = s.length() > previousText.length();
            boolean removedChars = s.length() < previousText.length();

            if (addedChars) {
                handleAddedChar(newText, withinPattern);
            } else if (removedChars) {
                handleRemovedChar(newText);
            }
        }

        applyText(s, newText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public final void applyText(Editable inputEditable, StringBuilder formattedTextBuilder){

        // Set before replace: replacing the Editable notifies its TextWatchers again, including
        // this one. The nested call sees text equal to previousText and changes nothing, which
        // ends the recursion. synchronized is reentrant, so the nested call on the same thread
        // does not block.
        previousText = formattedTextBuilder.toString();

        // Silently change the text.
        if (!inputEditable.toString().equals(previousText)) {
            inputEditable.replace(0, inputEditable.length(), formattedTextBuilder);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Works only when the text length lies between from and to + 1. The loop re-reads the length,
     * so inserted chars extend it.
     */
    public final void fillFixedChars(StringBuilder sb, int from, int to, boolean fillFromInput){

        if(sb.length() < from || sb.length() - 1 > to){
            return;
        }

        for (int index = from; index <= sb.length(); index++) {

            trimToPatternLength(sb);
            fillCharAt(sb, index, fillFromInput);
        }
    }

    public final void fillCharAt(StringBuilder sb, int index, boolean fromInput){

        Character pattedChar = fixedCharsByIndex.get(index);

        if(pattedChar != null) {
            // Has a char at this position in pattern
            if (index < sb.length()) {
                // Has a char at this position in the input text.
                if(fromInput){
                    if(placeholdersByIndex.get(index) == null)
                        replaceFixedChar(sb, index, pattedChar);
                }else{
                    if (!pattedChar.equals(sb.charAt(index))) {
                        replaceFixedChar(sb, index, pattedChar);
                    }else if(placeholdersByIndex.get(index) == null){
                        sb.setCharAt(index, pattedChar);
                    }
                }
            } else {
                // There is no char at this position.
                if (fillExtraCharacters) {
                    // A fixed slot past the text end is added only when filling is on.
                    sb.insert(index, pattedChar);
                }
            }
        }
    }

}
