/*
 * A Gson deserializer that reads a JSON string as a SessionKey. Strings of four characters or
 * fewer become a ShortPin, and longer ones become a LongPin.
 */
package io.obdavia.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import io.obdavia.LongPin
import io.obdavia.SessionKey
import io.obdavia.ShortPin

import java.lang.reflect.Type

internal class PinDeserializer : JsonDeserializer<SessionKey> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): SessionKey {
        val value = json.asString

        // For example, "1234" gives a ShortPin and "123456" gives a LongPin. An empty string also
        // gives a ShortPin.
        return if(value.length <= 4)
            ShortPin(value)
        else
            LongPin(value)
    }
}
