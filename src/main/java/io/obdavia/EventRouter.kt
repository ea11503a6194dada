/*
 * Fans incoming results and events out to two fixed handler lists built once in init, and reacts
 * to upgrade-required and conflict signals by changing global app state. DeviceStateUpdater and
 * DeviceSyncHandler are each one instance registered in both lists, so any state they keep is
 * shared between result and event handling. Handlers run synchronously, in list order, on the
 * caller's thread.
 */
package io.obdavia

import io.obdavia.BaseActivity

import android.content.Context
import io.obdavia.backup.BackupActivity
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.result.Result
import io.obdavia.fencing_v2.data.FencingDB
import kotlinx.coroutines.CoroutineDispatcher
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class EventRouter(
    private val context: Context,
    clock: TaskList,
    actions: EntryStore,
    keyturnerService: KeyturnerService,
    openerService: NukiDeviceApi,
    doorService: DoorService,
    boxService: BoxService,
    ioDispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : ResultEventListener {

    private val resultHandlers: MutableList<ResultHandler>
    private val eventHandlers: MutableList<EventListener>

    init {
        val deviceStateUpdater = DeviceStateUpdater(
            actions,
            clock,
            context,
            keyturnerService,
            openerService,
            doorService,
            ioDispatcher,
            mainDispatcher
        )
        val deviceSyncHandler = DeviceSyncHandler(
            actions,
            clock,
            keyturnerService,
            openerService,
            doorService,
            ioDispatcher,
            mainDispatcher
        )
        // 7 is only the starting capacity; ten result handlers are added, so the list grows.
        resultHandlers = ArrayList(7)
        resultHandlers.add(RemoteAccessPaywallHandler(actions, clock))
        resultHandlers.add(TimedResultHandler(actions, clock))
        resultHandlers.add(
            UpdateTimeWriter(
                actions,
                clock,
                keyturnerService,
                openerService,
                doorService,
                ioDispatcher,
                mainDispatcher
            )


        )
        resultHandlers.add(deviceStateUpdater)
        resultHandlers.add(deviceSyncHandler)
        resultHandlers.add(ClockResultHandler(actions, clock))
        resultHandlers.add(ContextResultHandler(actions, context))

        resultHandlers.add(RedeemingInvitationWriter(actions, keyturnerService))
        resultHandlers.add(ReadKeyResultHandler(actions, keyturnerService))
        resultHandlers.add(RegisterResultHandler(actions))

        // Likewise 8 is only a starting size for the ten event handlers.
        eventHandlers = ArrayList(8)
        eventHandlers.add(deviceStateUpdater)
        eventHandlers.add(KeyturnerEventHandler(keyturnerService, actions))
        eventHandlers.add(NukiEventHandler(actions))
        eventHandlers.add(deviceSyncHandler)
        eventHandlers.add(TimedEventHandler(actions, clock))
        eventHandlers.add(ClockEventHandler(actions, clock))
        eventHandlers.add(EventTimeHandler(actions, clock))
        eventHandlers.add(ActionEventHandler(actions))
        eventHandlers.add(ActionEventWriter(actions))
        eventHandlers.add(ReadKeyInvalidEventWriter(actions, keyturnerService))
    }

    /**
     * Every handler sees every result; an exception from one ends the loop, so the handlers after
     * it miss that result.
     */
    override fun onResult(result: Result) {
        for (handler in resultHandlers) {
            handler.handleResult(result)
        }
    }

    /**
     * Same order and failure rule as onResult, applied to the event list.
     */
    override fun onEvent(event: Event) {
        for (handler in eventHandlers) {
            handler.onEvent(event)
        }
    }

    /**
     * Turns connections off in App.stateHolder; nothing in this class turns them back on.
     */
    override fun onUpgradeRequired() {
        LOG.warn("!! received an upgrade required event, app won't be able to establish socket connections !!")
        App.stateHolder.setConnectionsAllowed(false)
    }

    /**
     * Clears session authorization, both fencing tables and every stored authorization before
     * opening BackupActivity, so the new screen starts only after these calls return.
     */
    override fun onConflict() {
        LOG.warn("!! received a conflict event, removing all authorizations !!")
        val session = App.sessionState
        session.setAuthorized(false)
        session.clearAuthorizations()
        session.setAuthorizationCount(0)
        val db: FencingDB = App.fencingDb
        db.fenceStateEventDao().deleteAll()
        db.arStateDao().deleteAll()
        BaseActivity.resetState(context)
        // Deletes each authorization returned by getAll(false), one at a time.
        for (auth in AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(auth)
        }
        context.startActivity(BackupActivity.createIntent(context))
    }

    companion object {

        val LOG: Logger = TaggedLogger.getLogger(EventRouter::class.java, "ui")
    }
}
