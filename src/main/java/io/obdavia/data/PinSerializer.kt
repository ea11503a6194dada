/*
 * A Gson serializer that writes any SessionKey as a bare JSON primitive holding its value.
 */
package io.obdavia.data

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import io.obdavia.SessionKey

import java.lang.reflect.Type

internal class PinSerializer : JsonSerializer<SessionKey>{

    override fun serialize(
        src: SessionKey,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // No type marker is written, so on reading PinDeserializer recovers the subtype from the
        // string length alone.
        return JsonPrimitive(src.value)
    }

}
