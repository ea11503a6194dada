package io.obdavia

/**
 * Binds a one-byte tag to the BleResponse subclass it stands for.
 */
interface TypeIdentified {
    val typeId: Byte
    val typeClass: Class<out BleResponse>
}
