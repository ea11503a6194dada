package io.obdavia

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger

/**
 * Response timeouts of operations sent over BLE: an operation tracked here that gets no answer in time, and that no
 * device's handler holds as its current one (the handler times that itself, connecting included), is failed
 * through the BLE service. DefaultOperationDispatcher cancels them by
 * transaction or device.
 */
class BleWatchdog(private val bleService: BleConnectionService) {

    private class Tracked(val nukiId: Int, val task: ScheduledFuture<*>)

    private val logger = Logger.getLogger(BleWatchdog::class.java)
    private val scheduler = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "BleResponseWatchdog").apply { isDaemon = true }
    }
    private val tracked = ConcurrentHashMap<Int, Tracked>() // transactionId -> timeout

    fun track(operation: Operation, nukiId: Int, timeoutMs: Long) {
        val transactionId = operation.data.transactionId
        val task = scheduler.schedule({
            if (tracked.remove(transactionId) != null) {
                // an operation a device's handler runs, connecting or connected, is timed there (a keypad's or a fob's too,
                // whose id names no stored device)
                if (bleService.isCurrentOperation(transactionId)) return@schedule
                logger.warn("No BLE response for operation $transactionId of device $nukiId within $timeoutMs ms")
                // the device's handler lets the operation go before the queue gives the device its next one
                bleService.silentlyCancelOperationByTransactionId(transactionId)
                bleService.failOperation(operation, "BLE response timeout")
            }
        }, timeoutMs, TimeUnit.MILLISECONDS)
        tracked.put(transactionId, Tracked(nukiId, task))?.task?.cancel(false)
    }

    fun cancelWatchdogForTransaction(transactionId: Int) {
        tracked.remove(transactionId)?.task?.cancel(false)
    }

    fun cancelWatchdogForNukiId(nukiId: Int) {
        for ((transactionId, entry) in tracked) {
            if (entry.nukiId == nukiId && tracked.remove(transactionId, entry)) {
                entry.task.cancel(false)
            }
        }
    }

    fun shutdown() {
        tracked.values.forEach { it.task.cancel(false) }
        tracked.clear()
        scheduler.shutdownNow()
    }
}
