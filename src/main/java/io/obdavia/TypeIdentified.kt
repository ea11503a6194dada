package io.obdavia

/**
 * Binds a one-byte tag to the Response2 subclass it stands for.
 */
interface TypeIdentified {
    val typeId: Byte
    val typeClass: Class<out Response2>
}
