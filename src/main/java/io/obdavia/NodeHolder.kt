package io.obdavia

/**
 * Implemented by anything that can hand out its Ri2.c.
 */
interface NodeHolder {
    fun getNode(): Ri2.c
}
