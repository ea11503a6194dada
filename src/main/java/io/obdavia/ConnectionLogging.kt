package io.obdavia

import org.apache.log4j.Logger

/**
 * Logs a change of a push connection (MQTT, SSE): what happened, its code and the host, with the
 * marker event (MQTTConnectedEvent, MQTTDisonnectedEvent, …) as the throwable, so that log
 * appenders which report throwables record the change as its own entry.
 */
fun Logger.logConnectionChange(action: String, code: Int, host: String?, event: Throwable) {
    info("$action, code=$code, host=$host", event)
}
