package io.obdavia

/**
 * A preference key; its type parameter is the type of the value stored under it.
 */
interface PreferenceKey<T>
