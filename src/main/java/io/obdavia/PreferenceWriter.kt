/*
 * Declares a typed write in which the key's type parameter fixes the type of the value.
 */
package io.obdavia

interface PreferenceWriter {
    fun <T> put(key: PreferenceKey<T>, value: T)
}
