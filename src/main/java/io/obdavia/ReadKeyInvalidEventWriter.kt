/*
 * Handles read-key-invalid MQTT events by looking up the matching authorization, updating it, and
 * then reconnecting and syncing through KeyturnerService in the background. It ignores all other
 * events. The update runs synchronously on the caller's thread before the sync is launched.
 */
package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.mqtt.MqttReadKeyInvalidEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ReadKeyInvalidEventWriter(actions: EntryStore, private val keyturnerService: KeyturnerService
) : BaseWriter(actions), EventListener {

    private val logger: Logger = TaggedLogger.getLogger(ReadKeyInvalidEventWriter::class.java, "ui")

    override fun onEvent(event: Event) {
        if (event is MqttReadKeyInvalidEvent) {
            logger.warn("received read key invalid event - requesting new read key")
            val auth = findAuthorization(event)
            updateAuthorization(auth)
            // Each event gets a fresh scope that is tied to no lifecycle. Nothing here cancels the
            // sync, and its outcome only reaches the log.
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // Suspends until the Rx source finishes. An error it emits is thrown here and
                    // caught below.
                    keyturnerService.connectAndSync(auth).await()
                    withContext(Dispatchers.IO) {
                        logger.debug("Read key request completed successfully")
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.IO) {
                        logger.error("Failed to send read key request", e)
                    }
                }
            }
        }
    }
}
