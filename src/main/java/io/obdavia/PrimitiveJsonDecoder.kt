package io.obdavia

import kotlinx.serialization.json.Json

class PrimitiveJsonDecoder(json: Json, override val value: SerializableBase) : JsonTreeDecoder(json, value, null) {
    init {
        // Pushed before any decoding so that the first lookup uses this tag.
        pushTag("primitive")
    }

    override fun elementForTag(tag: String): SerializableBase {
        // Only the tag pushed in init is accepted
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return value
    }

    // The single primitive is always read at index 0
    override fun decodeElementIndex(descriptor: StructureDescriptor): Int = 0
}
