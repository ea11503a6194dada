package io.obdavia

class KeyIterator<K, V> : NodeBufferIterator<K, V, K>() {
    override fun next(): K {
        // The check comes before index changes, so a failed check leaves the position untouched.
        checkAssertion(hasNextKey())
        // Moving by two skips the value after this key; for example, index 0 goes to 2 and returns
        // buffer[0].
        index += 2
        // keys sit at even positions of the buffer, each followed by its value
        @Suppress("UNCHECKED_CAST")
        return buffer[index - 2] as K
    }
}
