package io.obdavia

/**
 * Looks up a value of type [V] by [Class].
 */
internal abstract class ClassKeyedMap<out V : Any> {
    /**
     * The return type is non-null, so a lookup can never yield null.
     */
    abstract operator fun get(key: Class<*>): V
}
