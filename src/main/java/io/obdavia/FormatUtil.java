package io.obdavia;

/**
 * Common format functions.
 */
public class FormatUtil {

    /**
     * Formats a given firmware version as a human readable string.
     * <br>
     * The parameter must be an arra of length 4 and will be formatted as follows:
     * <br><br>
     * {@code version[0].version[1].version[2].version[3]},
     * <br><br>
     * eg. <i>2.1.1.4</i>
     *
     * @param version the version to format
     * @return the formatted version, never null
     */
    public static String formatVersion(int[] version) {
        // Throws ArrayIndexOutOfBoundsException if the array has fewer than four elements; extra
        // elements are ignored.
        return String.format("%d.%d.%d.%d",
                version[0],
                version[1],
                version[2],
                version[3]
        );
    }

    /**
     * Formats a given mac address as a human readable string.
     * <br>
     * The parameter must be an arra of length 6 and will be formatted as follows:
     * <br><br>
     * {@code mac[0]:mac[1]:mac[2]:mac[3]:mac[4]:mac[5]}
     *
     * @param macAddress the mac address to format
     * @return the formatted MAC address
     */
    public static String formatMacAddress(int[] macAddress) {
        // No zero padding is added, so {10, 1, 255, 0, 2, 3} becomes "A:1:FF:0:2:3".
        return String.format("%s:%s:%s:%s:%s:%s",
                Integer.toHexString(macAddress[0]),
                Integer.toHexString(macAddress[1]),
                Integer.toHexString(macAddress[2]),
                Integer.toHexString(macAddress[3]),
                Integer.toHexString(macAddress[4]),
                Integer.toHexString(macAddress[5])
        ).toUpperCase();
    }

    /**
     * Returns the initials from the given string, in upper case.
     * <br>
     * For two or more words, the first code point of each of the first two words is returned.
     * <br>
     * For a single word, its first two code points are returned.
     *
     * @param name the full string to format
     * @return the calculated initials for the string
     */
    public static String initials(String name) {
        // Collapses runs of whitespace into a single space so the split does not produce empty
        // words between them.
        final String replacedName = name.replaceAll("\\s+", " ");
        final String[] words = replacedName.split(" ");

        // A leading space still leaves an empty first word, which is skipped below, so " ann lee"
        // yields just "A".
        if (words.length >= 2) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 2; i++) {
                if (words[i].length() > 0) {
                    // Code-point substring, so a surrogate-pair character such as an emoji is kept
                    // whole.
                    builder.append(codePointSubstring(words[i], 0, 1));
                }
            }
            return builder.toString().toUpperCase();
        }

        // Counts code points rather than chars: "Bo" gives "BO", and a one-character name is
        // returned upper-cased.
        if (codePointLength(name) > 1) {
            return codePointSubstring(name, 0, 2).toUpperCase();
        }

        return name.toUpperCase();
    }

    public static int codePointOffset(String s, int codePointIndex) {
        return s.offsetByCodePoints(0, codePointIndex);
    }

    public static int codePointLength(String s) {
        return s.codePointCount(0, s.length());
    }

    /**
     * Both indexes are in code points; a range past the end throws IndexOutOfBoundsException.
     */
    public static String codePointSubstring(String s, int codePointBeginIndex, int codePointEndIndex){
        int begin = codePointOffset(s, codePointBeginIndex);
        int end = codePointOffset(s, codePointEndIndex);
        return s.substring(begin, end);
    }
}
