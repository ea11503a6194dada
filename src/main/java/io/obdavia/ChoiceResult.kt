/*
 * Holds a device-type-keyed choice of message sinks, either single or multi-entry, and can map its
 * sink type.
 */
package io.obdavia

sealed class ChoiceResult<Type : DeviceMessageSink> {
    abstract val entries: List<Pair<DeviceType, Type>>
    abstract fun matches(deviceType: DeviceType): Boolean


    /**
     * Rebuilds the same variant, applying transform to each result and keeping every device type
     * unchanged.
     */
    fun <Other : DeviceMessageSink> map(transform: (Type) -> Other): ChoiceResult<Other> {
        return when(this) {
            is SingleChoice -> SingleChoice(deviceType, transform(result))
            is MultiFieldValueClassRepresentation -> MultiFieldValueClassRepresentation(entries.map { (type, result) -> type to transform(result) })
        }
    }
}
