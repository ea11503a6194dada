/*
 * Wraps a list of values whose type is computed per module by the given function.
 */
package io.obdavia

class ComputedTypeValue(value: List<QV<*>>, val computeType: (mj2) -> BW1) : QV<List<QV<*>>>(value) {
    override fun a(module: mj2): BW1 {
        val type = computeType(module)
        // D0 runs only when both c0 and q0 are false; the type is returned either way.
        if (!lW1.c0(type) && !lW1.q0(type)) {
            lW1.D0(type)
        }
        return type
    }
}
