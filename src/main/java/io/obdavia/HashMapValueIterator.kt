package io.obdavia

class HashMapValueIterator<K, V> : HashMapIteratorBase<K, V, V>() {
    override fun next(): V {
        // Fails rather than reading past the last entry.
        Preconditions2.assertState(hasNextKey())
        // Keys and values are stored interleaved; the value follows its key
        setIndex(getIndex() + 2)
        // After the step the index points one slot past the value, hence the minus one.
        val value = getTable()[getIndex() - 1]
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
