/*
 * Gives each DEFAULT_OPERATION sent over MQTT a timer, keyed by transaction id. When the timeout
 * passes with no response or cancel, the transaction becomes eligible and is handed to BLE at once
 * if the device is BLE-connected. Otherwise it waits for a BLE connection reported through the
 * listener callbacks. A response or cancel marks the transaction responded, clears its eligibility
 * and stops its timer. Each device tracks only one operation, because a new startWatchdog for the
 * same device replaces the earlier one. The handover builds a fresh operation from the same data,
 * routes it over BLE and cancels the MQTT one without notice.
 */
package io.obdavia

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger

/**
 * Tracks DEFAULT_OPERATION requests sent over MQTT and, if no MQTT response arrives within the
 * eligibility timeout, hands them over to BLE once a BLE connection is present. The MQTT
 * counterpart of SseWatchdogManager.
 */
class MqttWatchdog(
    private val connectionStatusManager: ConnectionStatusManager,
    private val operationRouter: ConnectionRouter,
    private val operationFactory: OperationFactory,
) : ConnectionStatusManager.ConnectionListener {
    /**
     * A single thread, so eligibility tasks run one at a time, in the order they fall due.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor { runnable -> Thread(runnable, "MqttResponseWatchdog") }
    private val eligibilityTasks = ConcurrentHashMap<Int, ScheduledFuture<*>>() // transactionId -> eligibility task
    private val respondedOperations = ConcurrentHashMap.newKeySet<Int>() // transactionIds that received an MQTT response, were cancelled or handed over
    private val eligibleOperations = ConcurrentHashMap.newKeySet<Int>() // transactionIds that are eligible for BLE handover
    private val handoverInProgress = ConcurrentHashMap.newKeySet<Int>() // transactionIds currently being handed over to BLE
    /**
     * Holds one operation per device, and the latest startWatchdog wins. onBleAvailable and
     * cancelWatchdogForNukiId only see that latest operation.
     */
    private val operationsByNukiId = ConcurrentHashMap<Int, Operation>()
    /**
     * Lets clearTracking and the cancel log find a transaction's device.
     */
    private val nukiIdByTransaction = ConcurrentHashMap<Int, Int>() // transactionId -> nukiId

    companion object {
        private val logger = Logger.getLogger(MqttWatchdog::class.java)
    }

    init {
        // Registered in the constructor, so BLE events reach onBleAvailable from the start.
        connectionStatusManager.addListener(this)
    }

    override fun onConnectionLost(nukiId: Int?, deviceKey: DeviceKey?, transport: Transport) {
        // Nothing to do when a connection is lost
    }

    override fun onConnectionRestored(nukiId: Int?, deviceKey: DeviceKey?, transport: Transport) {
        if (transport == Transport.BLE && nukiId != null) {
            onBleAvailable(nukiId)
        }
    }

    /**
     * A restored BLE transport and a status showing BLE both lead here. A second call for a
     * transaction already handed over stops at the responded check.
     */
    override fun onStatusChanged(nukiId: Int?, deviceKey: DeviceKey?, status: ConnectionStatusManager.DeviceConnectionStatus) {
        if (status.isBleConnected() && nukiId != null) {
            onBleAvailable(nukiId)
        }
    }

    /**
     * Only the operation tracked now for the device is cancelled; earlier transactions for the
     * same device are not reached from here.
     */
    fun cancelWatchdogForNukiId(nukiId: Int) {
        logger.debug("Cancelling MQTT watchdog for nukiId $nukiId")
        val operation = operationsByNukiId[nukiId]
        if (operation != null) {
            cancelWatchdogForTransaction(operation.data.transactionId)
        }
    }

    fun cancelWatchdogForTransaction(transactionId: Int) {
        val nukiId = nukiIdByTransaction[transactionId]
        logger.debug("Cancelling MQTT watchdog for transaction $transactionId (nukiId: $nukiId)")
        // The responded mark is set first, so a task that has not run yet returns early and
        // performBleHandover skips. The mark stays until shutdown.
        respondedOperations.add(transactionId)
        eligibleOperations.remove(transactionId)
        cancelEligibilityTask(transactionId)
        // An unknown transaction still gets marked and its timer cancelled; only the per-device
        // tracking is skipped.
        if (nukiId != null) {
            clearTracking(transactionId, nukiId)
        }
    }

    fun onBleAvailable(nukiId: Int) {
        val operation = operationsByNukiId[nukiId] ?: return
        val transactionId = operation.data.transactionId
        // BLE that arrives before the timeout does nothing here; the scheduled task checks the BLE
        // status itself when it fires.
        if (transactionId in eligibleOperations && transactionId !in respondedOperations) {
            logger.info("BLE became available for eligible operation $transactionId (device $nukiId), initiating immediate handover")
            performBleHandover(operation, nukiId, "BLE became available during eligibility period")
        }
    }

    fun onMqttResponseReceived(operation: Operation) {
        val transactionId = operation.data.transactionId
        logger.debug("MQTT response received for operation $transactionId, cancelling handover eligibility")
        cancelWatchdogForTransaction(transactionId)
    }

    /** The handlers' name for onMqttResponseReceived. */
    fun notifyResponseReceived(operation: Operation) = onMqttResponseReceived(operation)

    fun shutdown() {
        logger.debug("Shutting down MQTT response watchdog")
        // cancel(true) may interrupt a task that is running. After shutdownNow the executor
        // rejects new schedules, so startWatchdog cannot run again.
        eligibilityTasks.values.forEach { it.cancel(true) }
        eligibilityTasks.clear()
        respondedOperations.clear()
        eligibleOperations.clear()
        operationsByNukiId.clear()
        nukiIdByTransaction.clear()
        scheduler.shutdownNow()
    }

    fun startWatchdog(operation: Operation, nukiId: Int, eligibilityTimeoutMs: Long) {
        val transactionId = operation.data.transactionId
        // Runs before the type check, so calling again with the same transaction id always stops
        // the old timer.
        cancelEligibilityTask(transactionId)

        // Only track DEFAULT_OPERATION types for BLE handover
        if (operation.data.operationType != OperationData.DEFAULT_OPERATION) {
            logger.debug("Skipping MQTT response watchdog for operation $transactionId - not a DEFAULT_OPERATION")
            return
        }

        // The tracking is stored before the task is scheduled, so a response or BLE event that
        // arrives first can find it.
        operationsByNukiId[nukiId] = operation
        nukiIdByTransaction[transactionId] = nukiId

        logger.debug("Starting MQTT response watchdog for operation $transactionId (device $nukiId, eligibility: ${eligibilityTimeoutMs}ms)")
        // Example: with a timeout of 5000 ms and no response, the transaction becomes eligible at
        // 5000 ms. If BLE is up then, it is handed over at once; if not, it waits for the next BLE
        // event.
        eligibilityTasks[transactionId] = scheduler.schedule(
            {
                if (transactionId in respondedOperations) {
                    return@schedule
                }
                eligibleOperations.add(transactionId)
                logger.debug("Operation $transactionId (device $nukiId) is now eligible for BLE handover")
                // The status is read here because a device that was already BLE-connected may send
                // no further event.
                if (connectionStatusManager.getStatus(nukiId).isBleConnected()) {
                    performBleHandover(operation, nukiId, "BLE connected after eligibility timeout")
                }
            },
            eligibilityTimeoutMs,
            TimeUnit.MILLISECONDS,
        )
    }

    /** The MQTT service's name for startWatchdog. */
    fun track(operation: Operation, nukiId: Int, eligibilityTimeoutMs: Long) = startWatchdog(operation, nukiId, eligibilityTimeoutMs)

    private fun performBleHandover(operation: Operation, nukiId: Int, reason: String) {
        val transactionId = operation.data.transactionId
        // add returns false while another thread, such as the scheduler or a listener callback, is
        // handing over this transaction, so only one of them routes it.
        if (!handoverInProgress.add(transactionId)) {
            return
        }
        try {
            // A response may have arrived between the caller's check and this point.
            if (transactionId in respondedOperations) {
                return
            }
            logger.info("Performing BLE handover for operation $transactionId (device $nukiId): $reason")
            // The transaction is marked before routing, so a later response or BLE event cannot
            // start a second handover.
            respondedOperations.add(transactionId)
            eligibleOperations.remove(transactionId)
            clearTracking(transactionId, nukiId)

            // A fresh operation is built from the same data for BLE; the MQTT copy is then
            // cancelled.
            val bleOperation = operationFactory.createOperation(operation.data)
            // If building or routing throws, the exception is logged below and the MQTT operation
            // is not cancelled. The transaction stays marked responded, so it is not tried again.
            operationRouter.routeToTransport(bleOperation, Transport.BLE)
            operationRouter.cancelSilently(transactionId, Transport.MQTT)
        } catch (e: Exception) {
            logger.warn("Failed to handover operation to BLE for device $nukiId", e)
        } finally {
            // Frees the guard on every path, including the early return.
            handoverInProgress.remove(transactionId)
        }
    }

    private fun clearTracking(tx: Int, nukiId: Int) {
        // The device entry is removed only if it still holds this transaction. For example, if
        // device 7 started tx 10 and then tx 11, clearing tx 10 leaves tx 11 tracked.
        operationsByNukiId.computeIfPresent(nukiId) { _, op -> if (op.data.transactionId == tx) null else op }
        nukiIdByTransaction.remove(tx)
    }

    private fun cancelEligibilityTask(transactionId: Int) {
        // Removing the task returns null when none is pending, so this does nothing for an unknown
        // id.
        eligibilityTasks.remove(transactionId)?.cancel(true)
    }
}
