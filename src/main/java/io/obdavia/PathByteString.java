/*
 * Topic path held as UTF-8 bytes with a stored segment count, which size returns without
 * recounting. join concatenates two paths with a separator, and head and tail cut the byte array
 * at an index into a new path.
 */
package io.obdavia;

import java.util.Arrays;

public class PathByteString extends TopicPath {

    public final int segmentCount;

    public PathByteString(final byte[] utf8, final int segmentCount) {
        super(utf8);
        this.segmentCount = segmentCount;
    }

    public static PathByteString join(final TopicPath first, final TopicPath second) {
        final byte[] firstData = first.getEncoded().getBytes();
        final byte[] slashSecond = second.getEncoded().getBytes();

        // The result length is both encodings plus one separator byte, so "a" and "b" give "a/b",
        // three bytes.
        final byte[] arr = new byte[firstData.length + 1 + slashSecond.length];
        System.arraycopy(firstData, 0, arr, 0, firstData.length);
        arr[firstData.length] = '/';
        System.arraycopy(slashSecond, 0, arr, firstData.length + 1, slashSecond.length);

        return new PathByteString(arr, first.getPrefixLength());
    }

    @Override
    public int size() {
        return segmentCount;
    }

    public TopicPath tail(final int index) {
        // index is the position of a separator, and everything after it is kept. A search result
        // equal to bytes.length means there is no further separator, and that case gives a plain
        // TopicPath over the remaining bytes.
        final int subSectionEnd = ByteArrays.indexOfByte(bytes, index + 1, (byte) '/');
        return subSectionEnd == bytes.length ? TopicPath.fromBytes(bytes, index + 1, bytes.length)
                : new PathByteString(
                        Arrays.copyOfRange(bytes, index + 1, bytes.length), subSectionEnd - (index + 1));
    }

    public TopicPath head(final int subSectionEnd) {
        // Cutting at bytes.length returns this path itself without copying.
        return (subSectionEnd == bytes.length) ? this : (segmentCount == subSectionEnd) ? TopicPath.fromBytes(bytes, 0, segmentCount)
                : new PathByteString(Arrays.copyOfRange(bytes, 0, subSectionEnd), segmentCount);
    }
}
