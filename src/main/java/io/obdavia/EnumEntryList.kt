package io.obdavia

/**
 * A read-only [List] of the entries of an enum class.
 */
public interface EnumEntryList<E : Enum<E>> : List<E>
