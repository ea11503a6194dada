/*
 * Walks an MQTT topic or topic filter stored as bytes, one level at a time, and matches stretches
 * of it against PathByteString segments. levelStart and levelEnd bracket the current level, and
 * pathEnd bounds the walk; hasLevel turns false once levelEnd reaches pathEnd. nextLevel steps
 * forward. The match methods move the cursor to where a match ended or to the last shared
 * separator, and remainder consumes the rest. A PathByteString's size is read as the index of a
 * separator in its bytes, and the bytes after it are compared with this path.
 */
package io.obdavia;

import java.util.Arrays;
import java.util.NoSuchElementException;

// Byte 47 is '/', the topic level separator; byte 43 is the '+' single-level wildcard.
public class TopicPathCursor extends TopicPath {
    /**
     * The factories start it one before the first byte to read, so the +1 in nextLevel lands on
     * that byte.
     */
    public int levelStart;
    public int levelEnd;
    /**
     * Exclusive end of the walk; forFilter sets it two bytes short of the array when
     * hasWildcardSuffix is true.
     */
    public final int pathEnd;

    public TopicPathCursor(byte[] bArr, int i, int i2, int i3) {
        super(bArr);
        this.levelStart = i;
        this.levelEnd = i2;
        this.pathEnd = i3;
    }

    public static TopicPathCursor forFilter(PacketProperty packetProperty) {
        byte[] bytes = packetProperty.getBytes();
        int start = packetProperty.getWildcardPosition() - 1;
        return new TopicPathCursor(bytes, start, start, packetProperty.hasWildcardSuffix() ? bytes.length - 2 : bytes.length);
    }

    public static TopicPathCursor forTopic(TopicSource source) {
        byte[] bytes = source.getBytes();
        return new TopicPathCursor(bytes, -1, -1, bytes.length);
    }

    @Override
    public int end() {
        return this.levelEnd;
    }

    @Override
    public int start() {
        return this.levelStart;
    }

    @Override
    public TopicPath remainder() {
        // With no level left, returns the current bounds through subPath and leaves the cursor
        // unchanged.
        if (!hasLevel()) {
            return TopicPath.subPath(this.bytes, this.levelStart, this.levelEnd);
        }
        int i = this.levelStart;
        int i2 = this.levelEnd;
        int i3 = this.pathEnd;
        this.levelStart = i3;
        this.levelEnd = i3;
        // Example: bytes "a/bc/d" with level 2..4 give the copy "bc/d" with size 2, and the cursor
        // then sits at pathEnd.
        return new PathByteString(Arrays.copyOfRange(this.bytes, i, i3), i2 - i);
    }

    public TopicPathCursor copy() {
        // The copy shares the byte array but keeps its own positions.
        return new TopicPathCursor(this.bytes, this.levelStart, this.levelEnd, this.pathEnd);
    }

    public boolean matchSegment(PathByteString pathByteString) {
        byte[] segmentBytes = pathByteString.getBytes();
        int size = pathByteString.size();
        // Where the match would end. Example: path "a/b/c" at levelEnd 1 and segment "x/b" with
        // size 1 give 1+3-1 = 3. Bytes 2..3 "b" match, and bytes[3] is '/', so the cursor moves to
        // 3.
        int length = (this.levelEnd + segmentBytes.length) - size;
        int i = this.pathEnd;
        // length is checked against pathEnd before bytes[length] is read, so that index never goes
        // past the walk's limit.
        if (length <= i && (length == i || this.bytes[length] == 47) && ByteArrays.regionEquals(this.bytes, this.levelEnd + 1, length, segmentBytes, size + 1, segmentBytes.length)) {
            this.levelEnd = length;
            this.levelStart = length;
            return true;
        }
        return false;
    }

    public boolean matchSingleLevel(PathByteString pathByteString) {
        if (!hasLevel()) {
            return false;
        }
        // Matching bytes advance both sides, while a '+' filter byte skips path bytes up to the
        // next '/' or pathEnd. Example: path "a/bc" at levelEnd 1 and segment "x/+" with size 1:
        // '+' skips "bc", and pathEnd is reached, so the match succeeds.
        int i = this.levelEnd + 1;
        int filterIndex = pathByteString.size() + 1;
        byte[] segmentBytes = pathByteString.getBytes();
        while (true) {
            boolean atPathEnd = i == this.pathEnd;
            if (filterIndex == segmentBytes.length) {
                // The filter is used up, so the path must also stop at a boundary; otherwise path
                // "a/bc" would match segment "x/b".
                if (atPathEnd || this.bytes[i] == 47) {
                    this.levelEnd = i;
                    this.levelStart = i;
                    return true;
                }
                return false;
            } else if (atPathEnd) {
                return false;
            } else {
                byte filterByte = segmentBytes[filterIndex];
                if (this.bytes[i] == filterByte) {
                    i++;
                } else if (filterByte != 43) {
                    return false;
                } else {
                    while (i < this.pathEnd && this.bytes[i] != 47) {
                        i++;
                    }
                }
                filterIndex++;
            }
        }
    }

    public int matchCommonLevels(PathByteString pathByteString) {
        if (!hasLevel()) {
            // With nothing left to walk, the segment's own separator index is returned unchanged.
            return pathByteString.size();
        }
        int start = this.levelEnd;
        int filterStart = pathByteString.size();
        int pathIndex = start + 1;
        int filterIndex = filterStart + 1;
        byte[] segmentBytes = pathByteString.getBytes();
        // Last separators seen on both sides; on a mismatch the cursor falls back to them, so only
        // whole levels count as shared.
        int lastFilterLevel = filterStart;
        int lastPathLevel = start;
        while (true) {
            boolean atPathEnd = pathIndex == this.pathEnd;
            boolean atFilterEnd = filterIndex == segmentBytes.length;
            if (atFilterEnd || atPathEnd) {
                // One side ended in the middle of the other's level, so the last shared separator
                // is used instead.
                if ((!atFilterEnd && segmentBytes[filterIndex] != 47) || (!atPathEnd && this.bytes[pathIndex] != 47)) {
                    pathIndex = lastPathLevel;
                    filterIndex = lastFilterLevel;
                }
                this.levelEnd = pathIndex;
                this.levelStart = pathIndex;
                return filterIndex;
            } else if (this.bytes[pathIndex] != segmentBytes[filterIndex]) {
                break;
            } else {
                if (segmentBytes[filterIndex] == 47) {
                    lastFilterLevel = filterIndex;
                    lastPathLevel = pathIndex;
                }
                pathIndex++;
                filterIndex++;
            }
        }
        // Example: path "a/b/cd" at levelEnd 1 and segment "z/b/ce" with size 1 share "b/" and
        // differ at 'd' against 'e', so the cursor moves to 3 and 3 is returned.
        pathIndex = lastPathLevel;
        filterIndex = lastFilterLevel;
        this.levelEnd = pathIndex;
        this.levelStart = pathIndex;
        return filterIndex;
    }

    public boolean isTruncated() {
        // True for filter cursors whose pathEnd was pulled in for a wildcard suffix.
        return this.pathEnd != this.bytes.length;
    }

    public boolean hasLevel() {
        return this.levelEnd != this.pathEnd;
    }

    public TopicPath nextLevel() {
        if (hasLevel()) {
            int i = this.levelEnd + 1;
            this.levelStart = i;
            // levelEnd moves to the next '/' that indexOfByte finds from the level's first byte.
            this.levelEnd = ByteArrays.indexOfByte(this.bytes, i, (byte) 47);
            return this;
        }
        // Stepping past pathEnd throws, so check hasLevel first.
        throw new NoSuchElementException();
    }
}
