/*
 * Converts branch target addresses inside 16-byte instruction bundles, working in place. Encoding
 * adds the bundle's position in the stream and decoding subtracts it. filter handles whole bundles
 * only and returns the bytes it consumed. It also advances processedBytes, so positions carry
 * across calls; a tail shorter than 16 bytes is left for the next call.
 */
package io.obdavia;

public final class BranchAddressFilter implements BufferFilter {
    public final boolean isEncoder;
    public int processedBytes;

    public BranchAddressFilter(boolean isEncoder, int startPos) {
        processedBytes = startPos;
        this.isEncoder = isEncoder;
    }

    // Per template: bit mask of the instruction slots to examine.
    public static final int[] OPCODE_TABLE = new int[] {
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0,
        4, 4, 6, 6, 0, 0, 7, 7,
        4, 4, 0, 0, 4, 4, 0, 0 };

    @Override
    public int filter(byte[] instructions, int off, int len) {
        int pos = off;
        // end is the last offset at which a full bundle starts. With off 0 and len 40, end is 24:
        // bundles at 0 and 16 are processed and 32 is returned.
        int end = off + len - 16;
        for (; pos <= end; pos+=16) {
            // The low five bits of the first byte index the table, whose bits say which of the
            // three slots to examine.
            final int opcode = instructions[pos]&0x1f;
            int mask = OPCODE_TABLE[opcode];
            // Slots are 41 bits wide after a 5-bit header, so they start at bits 5, 46 and 87.
            int bitPos = 5;
            for (int max = 0; max < 3; ++max, bitPos+=41) {
                if (((mask>>>max)&1) == 0) {
                    continue;
                }
                // Six bytes (48 bits) cover a 41-bit slot plus up to 7 bits of shift. Example:
                // bitPos 46 gives p = 5 and shift = 6.
                int p = bitPos>>>3;
                int shift = bitPos&7;
                long chunk = 0;
                for (int i = 0; i < 6; ++i) {
                    chunk |= ((long)instructions[pos+p+i] & 0xFF)<<(i*8);
                }
                long instr = chunk >>> shift;
                // Only slots with value 5 in bits 37-40 and zero in bits 9-11 are rewritten.
                if (((instr>>>37) & 0xF) != 5 || ((instr>>>9) & 7) != 0) {
                    continue;
                }
                int pc = (int)(instr>>>36)&1;
                // The 20-bit immediate in bits 13-32, plus bit 36 as bit 20, is shifted left by 4
                // to turn bundle units into bytes.
                int addr = (int)(instr>>>13) & 0xFFFFF;
                addr |= pc << 20;
                addr <<= 4;
                if (isEncoder) {
                    // processedBytes + pos - off is this bundle's position in the whole stream,
                    // not just within this call.
                    addr += processedBytes + pos - off;
                } else {
                    addr -= processedBytes + pos - off;
                }
                // The result goes back to bundle units; only its low 21 bits are written back, so
                // any wraparound is truncated.
                addr >>>= 4;
                // The mask 0x11ffffe000 clears exactly bits 13-32 and bit 36, the bits that are
                // rewritten next.
                instr &= ~0x11ffffe000L;
                instr |= ((long)addr&0xFFFFF)<<13 | ((long)addr&0x100000)<<16;
                // Keep the low bits of the original chunk that lie below the slot.
                chunk = (instr << shift) | (long)((1 << shift) - 1) & chunk;
                for (int i = 0; i < 6; ++i) {
                    instructions[pos+p+i] = (byte)(chunk>>>(8*i));
                }
            }
        }
        final int count = pos-off;
        // processedBytes advances only by whole bundles, matching the returned count.
        processedBytes += count;
        return count;
    }
}
