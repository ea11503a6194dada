/*
 * Holds a list of byte-array chunks with count, index and maxSize values; nothing here keeps them
 * consistent with each other.
 */
package io.obdavia;

import java.util.ArrayList;
import java.util.List;

public class ChunkedBuffer {

    /**
     * getChunks returns this same list, so callers add chunks to it directly.
     */
    public List<byte[]> chunks;
    public int count = 0;
    public int maxSize = 0;
    public int index = 0;

    public ChunkedBuffer() {
        chunks = new ArrayList<>();
    }

    public List<byte[]> getChunks() {
        return chunks;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
