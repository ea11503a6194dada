/*
 * Wraps a Long typed as the module's built-in long. toString gives source text, so 5 prints as
 * 5.toLong().
 */
package io.obdavia

class LongValueWrapper(
    value: Long
) : ValueWrapper<Long>(value) {
    override fun getType(module: TypeModule): Credentials = module.builtInTypes().getLongType()

    override fun toString(): String = value.toLong().toString() + ".toLong()"
}
