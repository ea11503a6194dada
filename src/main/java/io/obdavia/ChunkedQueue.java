/*
 * FIFO queue that keeps a lone element in a field and spills into fixed-size Object[] chunks from
 * the second add on. Writes go to the root chunk at tailIndex and reads come from the tail chunk
 * at headIndex; indices wrap to 0 at chunkSize, and when a chunk is full the writer moves that
 * chunk's last element into a new chunk and stores the new chunk in its place as a link. poll and
 * the iterator both follow such links, so an element whose class is exactly Object[] is always
 * read as a link.
 */
package io.obdavia;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ChunkedQueue<E>
        implements Iterable<E> {

    public final int chunkSize;
    /**
     * Holds the element only while it is the sole one added through the size-0 path; no chunk
     * exists before the second add.
     */
    public E single;
    /**
     * Despite the names, root is the chunk being written and tail the chunk being read; they are
     * the same array until the first link.
     */
    public Object[] root;
    public Object[] tail;
    public int headIndex;
    public int tailIndex;
    public int size;

    public ChunkedQueue(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    @Override
    public ChunkIterator iterator() {
        return new ChunkIterator();
    }

    public class ChunkIterator
            implements Iterator<E> {
        public Object[] current;
        public int index;
        public int returned;

        public ChunkIterator() {
            reset();
        }

        public int getReturned() {
            return returned;
        }

        /**
         * Reads the queue's current read position, so resetting after polls continues from the new
         * head.
         */
        public void reset() {
            current = getTail(ChunkedQueue.this);
            index = getHeadIndex(ChunkedQueue.this);
            returned = 0;
        }

        @Override
        public boolean hasNext() {
            return returned < getSize(ChunkedQueue.this);
        }

        @Override
        public E next() {
            // A lone element is returned once; a second next throws.
            Object result = getSingle(ChunkedQueue.this);
            if (result != null) {
                if (returned <= 0) {
                    returned = 1;
                    return (E)result;
                } else {
                    throw new NoSuchElementException();
                }
            }

            Object[] current = this.current;
            if (current == null) {
                throw new NoSuchElementException();
            }

            Object content = current[index];
            if (content == null) {
                throw new NoSuchElementException();
            }

            // Follows a link the same way poll does, but without clearing any slot.
            if (content.getClass() == Object[].class) {
                Object[] newCurrent = (Object[])content;
                current = this.current = newCurrent;
                index = 1;
                content = current[0];
            } else {
                index++;
                if (index == getChunkSize(ChunkedQueue.this)) {
                    index = 0;
                }
            }

            returned++;
            return (E)content;
        }

        @Override
        public void remove() {
            // Polls from the queue head, so this drops every element returned since the last reset
            // or remove, not only the last one.
            for (int i = 0; i < returned; i++ ) {
                poll();
            }
            returned = 0;
        }
    }

    public static Object getSingle(ChunkedQueue queue) {
        return queue.single;
    }

    public static Object[] getTail(ChunkedQueue queue) {
        return queue.tail;
    }

    public static int getHeadIndex(ChunkedQueue queue) {
        return queue.headIndex;
    }

    public static int getSize(ChunkedQueue queue) {
        return queue.size;
    }

    public static int getChunkSize(ChunkedQueue queue) {
        return queue.chunkSize;
    }

    public void add(E value) {
        if (size == 0) {
            size = 1;
            single = value;
            return;
        } else if (size == 1) {
            // The first chunk is created once and kept, so a queue that empties and refills reuses
            // it.
            if (root == null) {
                root = tail = new Object[chunkSize];
            }
            Object singleValue = this.single;
            // At size 1 the element may already sit in a chunk after polls; then single is null
            // and nothing is moved.
            if (singleValue != null) {
                size = 0;
                single = null;
                appendToChunk((E)singleValue);
            }
        }
        appendToChunk(value);
    }

    public final void appendToChunk(E value) {
        Object[] root = this.root;
        int tailIndex = this.tailIndex;
        int chunkSize = this.chunkSize;

        // Example with chunkSize 3 holding a, b, c at slots 0 to 2 and tailIndex 3: adding d makes
        // slot 2 a link to a new chunk, moves c to its slot 0, writes d at slot 1 and leaves
        // tailIndex 2; polling then yields a, b, then follows the link to yield c with headIndex
        // 1.
        if (tailIndex == chunkSize || root == tail && root[tailIndex] != null) {
            if (size >= chunkSize) {
                // the last slot links to a new chunk, which takes over the element stored there
                Object[] templ = new Object[chunkSize];
                int i = tailIndex - 1;
                Object last = root[i];
                root[i] = templ;
                templ[0] = last;
                root = this.root = templ;
                tailIndex = 1;
            } else {
                // Fewer than chunkSize elements means the head has moved on, so writing wraps to
                // slot 0 of the same chunk.
                tailIndex = 0;
            }
        }
        root[tailIndex] = value;
        tailIndex++;

        this.tailIndex = tailIndex;
        size++;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    public E poll() {
        E single = this.single;
        if (single != null) {
            this.single = null;
            size = 0;
            return single;

        }
        Object[] tail = this.tail;
        if (tail == null) {
            return null;
        }
        Object result = tail[headIndex];
        if (result == null) {
            return null;
        }
        int newHeadIndex;
        // The slot is cleared before the class check, so a link slot is freed as well.
        tail[headIndex] = null;
        if (result.getClass() == Object[].class) {
            tail = (Object[])result;
            this.tail = tail;
            result = tail[0];
            tail[0] = null;
            newHeadIndex = 1;
        } else {
            newHeadIndex = headIndex + 1;
            if (newHeadIndex == chunkSize) {
                newHeadIndex = 0;
            }
        }
        size--;
        headIndex = newHeadIndex;
        return (E)result;
    }

    public int size() {
        return size;
    }
}
