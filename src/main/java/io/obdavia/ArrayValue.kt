/*
 * Exposes an array of raw values as reflect arguments, converting each element again on every
 * getElements call.
 */
package io.obdavia

class ArrayValue(visibilityStatus: DeviceType?, private val values: Array<Any?>) :
    ReflectArgument(visibilityStatus), ArrayArgument {
    override fun getElements(): List<ReflectArgument> {
        return values.map { ReflectArgument.create(it!!, null) }
    }
}
