/*
 * Wraps a message so that equals, hashCode and toString go to the message that getValue3 obtains
 * from the inherited holder using value2. LazyIterator and LazyEntry hide LazyField values during
 * map iteration. Entries holding one are wrapped, so getValue yields the held message and setValue
 * writes back through the field.
 */
package io.obdavia;

import java.util.Iterator;
import java.util.Map;

public class LazyField extends LazyMessageHolder {

    public MessageLite value2;

    /**
     * Returns the message held by this field.
     */
    public MessageLite getValue3() {
        return getValue(value2);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and the hash follow the held message, so both change when the message does.
        return getValue3().equals(obj);
    }

    @Override
    public int hashCode() {
        return getValue3().hashCode();
    }

    @Override
    public String toString() {
        return getValue3().toString();
    }

    /** Iterator that wraps entries holding a LazyField into a LazyEntry. */
    public static class LazyIterator<K> implements Iterator<Map.Entry<K, Object>> {
        public Iterator<Map.Entry<K, Object>> delegate;

        public LazyIterator(Iterator<Map.Entry<K, Object>> delegate) {
            this.delegate = delegate;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Map.Entry<K, Object> next() {
            Map.Entry<?, ?> entry = delegate.next();
            if (entry.getValue() instanceof LazyField) {
                // Only entries whose value is a LazyField are wrapped; all other entries pass
                // through unchanged.
                return new LazyEntry<K>((Map.Entry<K, LazyField>) entry);
            }
            return (Map.Entry<K, Object>) entry;
        }

        @Override
        public boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public void remove() {
            delegate.remove();
        }
    }

    /** Entry that exposes the message of a LazyField value. */
    public static class LazyEntry<K> implements Map.Entry<K, Object> {
        public Map.Entry<K, LazyField> entry;

        @Override
        public K getKey() {
            return entry.getKey();
        }

        @Override
        public Object getValue() {
            LazyField field = entry.getValue();
            // A null field gives null instead of failing.
            return (field == null) ? null : field.getValue3();
        }

        @Override
        public Object setValue(Object newValue) {
            // Rejects values that are not messages with IllegalArgumentException before touching
            // the field.
            if (!(newValue instanceof MessageLite)) {
                throw new IllegalArgumentException("LazyField now only used for MessageSet, "
                        + "and the value of MessageSet must be an instance of MessageLite");
            }
            return entry.getValue().setValue((MessageLite) newValue);
        }

        public LazyEntry(Map.Entry<K, LazyField> entry) {
            this.entry = entry;
        }
    }
}
