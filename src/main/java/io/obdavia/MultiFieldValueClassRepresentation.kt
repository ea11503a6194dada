/*
 * Holds an ordered list of name-to-type pairs and rejects duplicate names when it is built. Name
 * lookups use a map built once from that list, and the list itself is exposed as the entries.
 */
package io.obdavia

class MultiFieldValueClassRepresentation<Type : DeviceMessageSink> constructor(
    val underlyingPropertyNamesToTypes: List<Pair<DeviceType, Type>>
) : ChoiceResult<Type>() {
    init {
        // toMap keeps one entry per key, so duplicate names shrink the map: [(a,x),(a,y)] gives 1
        // against 2 and throws.
        if (underlyingPropertyNamesToTypes.toMap().size != underlyingPropertyNamesToTypes.size) {
            throw IllegalArgumentException("Some properties have the same names")
        }
    }

    private val typesByName = underlyingPropertyNamesToTypes.toMap()

    override fun matches(name: DeviceType): Boolean = name in typesByName

    override val entries: List<Pair<DeviceType, Type>>
        get() = underlyingPropertyNamesToTypes

    override fun toString() =
        "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=$underlyingPropertyNamesToTypes)"
}
