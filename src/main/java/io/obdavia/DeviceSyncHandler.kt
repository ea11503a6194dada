/*
 * Reacts to two inputs: results of state reads and device connection events. A successful
 * keyturner, opener or door state read, for a device whose stored authorization has syncDone
 * false, launches a coroutine on the IO dispatcher. It reads the config through the matching
 * service, then sets syncDone, stamps lastSyncTime and stores the authorization. Log lines are
 * written on the main dispatcher. A connect event clears syncDone and stores the authorization, so
 * the next good state read triggers another config read.
 */
package io.obdavia

import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.mqtt.MqttDeviceConnectedEvent
import io.obdavia.core.communication.result.Result
import io.obdavia.core.communication.result.door.ReadDoorStateResult
import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult
import io.obdavia.core.communication.result.opener.ReadOpenerStateResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Keeps a device's stored config in sync: the first good state result of a device that is not
 * synced yet reads its config with the service of its kind; a device that (re)connects is marked
 * for a new sync.
 */
class DeviceSyncHandler(
    actions: EntryStore,
    private val clock: TaskList,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) : BaseWriter(actions), ResultHandler, EventListener {

    private val logger: Logger = TaggedLogger.getLogger(DeviceSyncHandler::class.java, "ui")

    /**
     * These checks run on the calling thread before any coroutine starts. Errors, other result
     * types, devices with no stored authorization and devices already synced all return at once.
     */
    override fun handleResult(result: Result) {
        if (result.isError) return
        if (result !is ReadKeyturnerStateResult && result !is ReadOpenerStateResult && result !is ReadDoorStateResult) return
        val auth = findAuthorization(result) ?: return
        if (auth.syncDone) return
        // A new scope is made for each result and is tied to no lifecycle. await turns the Rx read
        // into a suspend call, so a failed read throws into the catch. The flags then stay
        // untouched and the device stays unsynced for the next state result.
        CoroutineScope(ioDispatcher).launch {
            try {
                // Only ReadDoorStateResult reaches the else branch, because of the type filter
                // above.
                when (result) {
                    is ReadKeyturnerStateResult -> keyturnerService.readConfig(auth, true).await()
                    is ReadOpenerStateResult -> openerService.readConfig(auth, true, false).await()
                    else -> doorService.readConfig(auth, true).await()
                }
                // These fields are set only after the config read has completed;
                // updateAuthorization then persists the changed object.
                auth.syncDone = true
                auth.lastSyncTime = clock.now()
                updateAuthorization(auth)
                withContext(mainDispatcher) {
                    logger.debug("device " + result.nukiId + " synced")
                }
            } catch (e: Exception) {
                withContext(mainDispatcher) {
                    logger.error("Failed to sync device " + result.nukiId, e)
                }
            }
        }
    }

    /**
     * Only a connect (connected true) resets the flag; a disconnect leaves it as it is. A device
     * is therefore read again once after each reconnect, on its next good state read.
     */
    override fun onEvent(event: Event) {
        if (event is MqttDeviceConnectedEvent && event.connected) {
            val auth = findAuthorization(event) ?: return
            auth.syncDone = false
            updateAuthorization(auth)
        }
    }
}
