/*
 * A Gson serializer that turns a ConnectionReport into a JSON object with four snake_case status
 * keys. Each value is serialized through the supplied context.
 */
package io.obdavia.dac.model

import io.obdavia.ConnectionReport
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

internal class ReportConnectionDataJsonSerializer: JsonSerializer<ConnectionReport> {
    override fun serialize(
        src: ConnectionReport?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        JsonObject().apply {
            // When src is null, every key is still added, holding whatever the context returns for
            // null.
            add("remote_access_status", context.serialize(src?.remoteAccessStatus))
            add("wifi_connection_status", context.serialize(src?.wifiConnectionStatus))
            add("mqtt_api_connection_status", context.serialize(src?.mqttApiConnectionStatus))
            add("thread_connection_status", context.serialize(src?.threadConnectionStatus))

            // Because apply is inline, this return leaves serialize itself and hands back the
            // built object.
            return this
        }
    }
}
