package io.obdavia

/**
 * Looks up a value of type [T] for a qualified name.
 */
interface Transformer5<out T> {
    operator fun get(fqName: QualifiedName): T

    companion object {
        /**
         * This is backed by an empty map, so no name has an entry of its own.
         */
        val passThrough: Transformer5<*> = MapBackedTransformer<Any?>(emptyMap())
    }
}
