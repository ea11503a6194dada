/*
 * Builds a string that alternates the characters of two inputs, starting with the first; for
 * example, "ace" and "bd" give "abcde".
 */
package io.obdavia;

public final class StringInterleaver {
    public static String interleave(String originalInput, String interleaverInput) {
        int lengthDifference = originalInput.length() - interleaverInput.length();
        // The first string must be as long as the second or one longer; otherwise
        // IllegalArgumentException is thrown.
        if (lengthDifference >= 0 && lengthDifference <= 1) {
            StringBuilder interleavedStringBuilder = new StringBuilder(originalInput.length() + interleaverInput.length());
            for (int index = 0; index < originalInput.length(); index++) {
                interleavedStringBuilder.append(originalInput.charAt(index));
                if (interleaverInput.length() > index) {
                    interleavedStringBuilder.append(interleaverInput.charAt(index));
                }
            }
            return interleavedStringBuilder.toString();
        }
        throw new IllegalArgumentException("Invalid input received");
    }
}
