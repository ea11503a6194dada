/*
 * Chains two Y14 values as one: a and b are true if either part's is, d and g feed the first
 * part's result into the second, and e tries the first part before falling back to the second.
 */
package io.obdavia

class CompositeTypeAnnotations(
    private val firstType: Y14,
    private val secondType: Y14,
) : Y14() {

    override fun a(): Boolean = firstType.a() || secondType.a()

    override fun b(): Boolean = firstType.b() || secondType.b()

    override fun d(annotations: Fc): Fc = secondType.d(firstType.d(annotations))

    override fun e(key: BW1): Q14? {
        val projection = firstType.e(key)
        if (projection == null) {
            return secondType.e(key)
        }
        return projection
    }

    override fun f(): Boolean {
        return false
    }

    override fun g(topLevelType: BW1, position: H74): BW1 = secondType.g(firstType.g(topLevelType, position), position)

    companion object {

        // When either argument's f() is true the other argument is returned as is, so a composite
        // only ever wraps two parts whose f() is false.
        @JvmStatic
        fun combine(first: Y14, second: Y14): Y14 {
            if (first.f()) {
                return second
            }
            if (second.f()) {
                return first
            }
            return CompositeTypeAnnotations(first, second)
        }
    }
}
