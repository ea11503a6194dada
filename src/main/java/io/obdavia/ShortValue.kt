/*
 * Wraps a Short, reports the module's short type and prints as literal code, e.g. 5 gives
 * "5.toShort()".
 */
package io.obdavia

class ShortValue(
    value: Short,
) : ValueWrapper<Short>(value) {
    override fun getType(module: TreeNode2): Credentials = module.properties.shortType

    override fun toString() = "${value}.toShort()"
}
