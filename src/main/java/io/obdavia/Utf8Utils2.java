/*
 * Validates UTF-8 byte ranges and can resume validation across chunk boundaries. The scan
 * functions return 0 when a range ends on a complete character, -1 on an invalid sequence, and
 * otherwise a packed state holding the bytes of a character cut off at limit.
 * checkPartialCodePoint takes that state back with the next chunk, finishes the pending character,
 * then scans the rest. A fast loop skips a leading ASCII run before the multibyte checks start.
 */
package io.obdavia;

public final class Utf8Utils2 {

    /**
     * A lead above -12 (0xF4) can start no valid character, so it yields -1; otherwise the lead
     * itself is the state.
     */
    public static int partialOneByte(int byte0) {
        return byte0 > -12 ? -1 : byte0;
    }

    /**
     * Shift binds tighter than XOR, so byte1 sits in bits 8–15; byte0's sign bits invert those
     * bits, which is why checkPartialCodePoint reads byte1 back with ~(state >> 8). byte1 must be
     * a continuation byte (-65 or below, 0x80–0xBF).
     */
    public static int partialTwoBytes(int byte0, int byte1) {
        return byte0 <= -12 && byte1 <= -65 ? byte0 ^ byte1 << 8 : -1;
    }

    /**
     * Above bit 15 the sign bits of byte0 and byte1 cancel, so (byte)(state >> 16) reads byte2
     * back directly.
     */
    public static int partialThreeBytes(int byte0, int byte1, int byte2) {
        return byte0 <= -12 && byte1 <= -65 && byte2 <= -65 ? byte0 ^ byte1 << 8 ^ byte2 << 16 : -1;
    }

    /**
     * index points just past the lead byte and limit - index counts the bytes after it, 0 to 2;
     * any other distance throws AssertionError. For example a three-byte lead with one byte after
     * it gives 1 and packs two bytes.
     */
    public static int partialCodePointFromTail(byte[] bytes, int index, int limit) {
        byte byte0 = bytes[index - 1];
        switch (limit - index) {
            case 0 -> {
                return partialOneByte(byte0);
            }
            case 1 -> {
                byte byte1 = bytes[index];
                return partialTwoBytes(byte0, byte1);
            }
            case 2 -> {
                byte byte1 = bytes[index];
                byte byte2 = bytes[index + 1];
                return partialThreeBytes(byte0, byte1, byte2);
            }
            default -> throw new AssertionError();
        }
    }

    public static boolean isValidUtf8(byte[] bytes) {
        return isValidUtf8Range(bytes, 0, bytes.length);
    }

    /**
     * A range that ends mid-character returns a non-zero state and so counts as invalid here.
     */
    public static boolean isValidUtf8Range(byte[] bytes, int index, int limit) {
        return findInvalidUtf8(bytes, index, limit) == 0;
    }

    // Continues validation from the partial code point state left by an earlier call.
    public static int checkPartialCodePoint(int partialCodePoint, byte[] bytes, int index, int limit) {
        int position = index;
        // A state of 0 means nothing is pending, so validation starts straight at index.
        if (partialCodePoint != 0) {
            if (position < limit) {
                // The low byte of the state is the lead byte, and its value picks the expected
                // character length.
                byte byte0 = (byte) partialCodePoint;
                if (byte0 < -32) {
                    // Two-byte lead: the one missing byte must be a continuation; leads below -62
                    // (0xC2) are rejected, which excludes 0xC0, 0xC1 and continuation bytes.
                    if (byte0 < -62 || bytes[position++] > -65) {
                        return -1;
                    }
                } else if (byte0 < -16) {
                    // A one-byte state has all ones above bit 7, so this yields 0 and marks byte1
                    // as not yet seen; a two-byte state yields the stored byte1.
                    byte byte1 = (byte) (~(partialCodePoint >> 8));
                    if (byte1 == 0) {
                        byte1 = bytes[position++];
                        // If the chunk ends right after byte1, the character is still incomplete
                        // and the extended state is returned.
                        if (position >= limit) {
                            return partialTwoBytes(byte0, byte1);
                        }
                    }
                    // Rejects a non-continuation byte1, overlong forms after lead -32 (0xE0), and
                    // surrogate code points after lead -19 (0xED).
                    if (byte1 > -65
                            || byte0 == -32 && byte1 < -96
                            || byte0 == -19 && -96 <= byte1) {
                        return -1;
                    }
                    if (bytes[position++] > -65) {
                        return -1;
                    }
                } else {
                    byte byte1 = (byte) (~(partialCodePoint >> 8));
                    byte byte2 = 0;
                    if (byte1 == 0) {
                        byte1 = bytes[position++];
                        if (position >= limit) {
                            return partialTwoBytes(byte0, byte1);
                        }
                    } else {
                        // byte2 comes out as 0 when only two bytes were stored, because the sign
                        // bits cancel there.
                        byte2 = (byte) (partialCodePoint >> 16);
                    }
                    if (byte2 == 0) {
                        byte2 = bytes[position++];
                        if (position >= limit) {
                            return partialThreeBytes(byte0, byte1, byte2);
                        }
                    }
                    // The shift expression tests lead and second byte together and is non-zero for
                    // pairs outside the valid four-byte range.
                    if (byte1 > -65
                            || (byte0 << 28) + (byte1 + 112) >> 30 != 0
                            || byte2 > -65) {
                        return -1;
                    } else if (bytes[position++] > -65) {
                        return -1;
                    }
                }
            } else {
                // An empty chunk leaves the pending state unchanged for the next call.
                return partialCodePoint;
            }
        }
        // Once the pending character is complete, the rest of the chunk is scanned from a clean
        // state.
        return findInvalidUtf8(bytes, position, limit);
    }

    public static int findInvalidUtf8(byte[] bytes, int index, int limit) {
        int position = index;
        // This simple loop stops when we encounter a byte >= 0x80 (i.e. non-ASCII).
        while (position < limit && bytes[position] >= 0) {
            position++;
        }
        // An all-ASCII range is valid and complete.
        if (position >= limit) {
            return 0;
        }

        return findInvalidUtf8Tail(bytes, position, limit);
    }

    public static int findInvalidUtf8Tail(byte[] bytes, int index, int limit) {
        int position = index;
        while (position < limit) {
            var currentIndex = position++;
            byte byte0 = bytes[currentIndex];

            // Non-negative bytes are ASCII and need no further check.
            if (byte0 < 0) {
                if (byte0 < -32) {
                    // A two-byte lead as the final byte returns the lead itself as the state.
                    if (position >= limit) {
                        return byte0;
                    }

                    if (byte0 < -62 || bytes[position++] > -65) {
                        return -1;
                    }
                } else if (byte0 < -16) {
                    // Fewer than two bytes follow the lead, so the partial character is packed as
                    // state.
                    if (position >= limit - 1) {
                        return partialCodePointFromTail(bytes, position, limit);
                    }
                    byte byte1 = bytes[position++];
                    if (byte1 > -65
                            || (byte0 == -32 && byte1 < -96)
                            || (byte0 == -19 && -96 <= byte1)
                            || bytes[position++] > -65) {
                        return -1;
                    }
                } else {
                    // Fewer than three bytes follow the lead; partialCodePointFromTail packs what
                    // is there.
                    if (position >= limit - 2) {
                        return partialCodePointFromTail(bytes, position, limit);
                    }
                    byte byte1 = bytes[position++];
                    if (byte1 > -65
                            || (byte0 << 28) + (byte1 + 112) >> 30 != 0
                            || bytes[position++] > -65
                            || bytes[position++] > -65) {
                        return -1;
                    }
                }
            }
        }
        // Reaching limit on a character boundary means the range is valid.
        return 0;
    }


}
