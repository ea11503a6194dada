/*
 * Writes each byte as two hex digits, high nibble first, in lower or upper case; an empty array
 * gives an empty string.
 */
package io.obdavia;

/**
 * Turns bytes into their hexadecimal text, two digits per byte.
 */
public final class HexConverter {
    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    private HexConverter() {
    }

    public static String bytesToHex(byte[] bytes, boolean upperCase) {
        char[] digits = upperCase ? UPPER : LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift copies in: 0xA5 is -91, -91 >> 4 is -6,
            // and -6 & 0x0F is 10, so 'a' and then '5'.
            out[i * 2] = digits[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = digits[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
