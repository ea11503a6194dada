package io.obdavia

import io.obdavia.core.communication.event.AppIdChangedEvent
import io.obdavia.core.communication.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * When a device reports that the app id it knows changed, the keyturner service connects to it and
 * syncs again; failures are only logged.
 */
class KeyturnerEventHandler(private val keyturnerService: KeyturnerService, actions: EntryStore) : BaseWriter(actions), EventListener {

    private val logger: Logger = TaggedLogger.getLogger(KeyturnerEventHandler::class.java, "ui")

    override fun onEvent(event: Event) {
        if (event is AppIdChangedEvent) {
            val auth = findAuthorization(event) ?: return
            logger.warn("received app id changed event for nuki " + event.nukiId + " - syncing")
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    keyturnerService.connectAndSync(auth).await()
                } catch (e: Exception) {
                    logger.error("Failed to sync after app id change", e)
                }
            }
        }
    }
}
