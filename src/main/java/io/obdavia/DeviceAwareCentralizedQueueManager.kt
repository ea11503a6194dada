/*
 * Keeps a priority queue of pending operations for each device key and hands them out so that a
 * device never gets a second operation while one is marked in flight, rotating among the devices
 * that are ready. enqueue finds the operation's key and records any MAC-to-id pairing it carries.
 * A MAC key with a known positive id is swapped for that numeric key, so both kinds of operation
 * share one queue. dequeueNext marks the chosen device busy in three parallel maps, and a caller
 * must later free it with markDeviceAvailable or releaseDevice. A daemon checker frees devices
 * busy longer than three minutes, and shutdown stops that checker.
 */
package io.obdavia

import io.obdavia.DeviceKey.GeneralKey
import io.obdavia.DeviceKey.MacAddressKey
import io.obdavia.DeviceKey.NukiIdKey
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import org.apache.log4j.Logger

class DeviceAwareCentralizedQueueManager {

    companion object {
        private val logger = Logger.getLogger(DeviceAwareCentralizedQueueManager::class.java)
        /**
         * Shared by all instances; gives each PrioritizedOperation a strictly rising number so
         * equal priorities leave in arrival order.
         */
        private val enqueueSequence = AtomicLong()
    }

    /**
     * Wraps an operation with the data the queue orders by; enqueueTime is carried out to
     * DequeuedOperation, while sequence only breaks ties.
     */
    data class PrioritizedOperation(
        val operation: Operation,
        val priority: Int, // Lower number = higher priority
        val enqueueTime: Long = System.currentTimeMillis(),
        val sequence: Long = enqueueSequence.incrementAndGet()
    )

    data class DeviceQueue(
        val deviceKey: DeviceKey,
        val operations: PriorityBlockingQueue<PrioritizedOperation> = PriorityBlockingQueue(16) { a, b ->
            val byPriority = a.priority.compareTo(b.priority)
            /**
             * Example: priorities 1 and 2 put the priority-1 entry first; two priority-2 entries
             * with sequences 7 and 9 come out 7 then 9.
             */
            if (byPriority != 0) byPriority else a.sequence.compareTo(b.sequence)
        },
        val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    ) {
        fun clear() {
            operations.clear()
        }

        fun isEmpty(): Boolean = operations.isEmpty()

        fun offer(op: PrioritizedOperation): Boolean = operations.offer(op)

        fun poll(): PrioritizedOperation? = operations.poll()

        // Removes every queued operation matching the predicate and returns how many were removed
        fun removeMatching(predicate: (PrioritizedOperation) -> Boolean): Int {
            // The PriorityBlockingQueue iterator walks a snapshot, so entries added during the
            // walk are not tested; remove() still deletes the matched entry from the live queue.
            val iterator = operations.iterator()
            var removed = 0
            while (iterator.hasNext()) {
                val op = iterator.next()
                if (predicate(op)) {
                    iterator.remove()
                    removed++
                }
            }
            return removed
        }

        fun size(): Int = operations.size
    }

    /**
     * Returned by dequeueNext; deviceKey is the resolved key the operation was marked busy under,
     * which is the key releaseDevice needs.
     */
    data class DequeuedOperation(
        val operation: Operation,
        val enqueueTime: Long,
        val deviceKey: DeviceKey
    )

    /**
     * Keyed by resolved device key; queues are created on demand and are not removed anywhere in
     * this class, so cancelled queues stay, empty.
     */
    private val deviceQueues = ConcurrentHashMap<DeviceKey, DeviceQueue>()
    /**
     * A key holds true while its device has an operation in flight and is absent otherwise; this
     * map and the next two are set together in dequeueNext and cleared together on every release
     * path.
     */
    private val executingDevices = ConcurrentHashMap<DeviceKey, Boolean>()
    private val executionStartTimes = ConcurrentHashMap<DeviceKey, Long>()
    /**
     * The in-flight operation's transaction id, read only for the timeout warning.
     */
    private val executingOperationIds = ConcurrentHashMap<DeviceKey, Int>()
    /**
     * Only the single entry "global" is ever used.
     */
    private val roundRobinCounters = ConcurrentHashMap<String, Int>()
    /**
     * MAC string to numeric id, filled from enqueued NukiIdKey operations that carry a MAC and
     * from recordMacMappingFromResult.
     */
    private val macToNukiIdMap = ConcurrentHashMap<String, Int>()
    /**
     * Manager-wide lock; where both locks are taken, it is taken before a queue's own lock, which
     * keeps the order the same everywhere.
     */
    private val queueLock = ReentrantReadWriteLock()

    /**
     * 3 minutes, that is 180000 ms.
     */
    private val operationTimeoutMillis = TimeUnit.MINUTES.toMillis(3)
    private val timeoutCheckIntervalMillis = 30_000L
    private val timeoutExecutor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "OperationTimeoutChecker").apply {
            // Daemon thread, so the JVM can exit even if shutdown is never called.
            isDaemon = true
        }
    }

    init {
        scheduleTimeoutChecker()
        logger.info("DeviceAwareCentralizedQueueManager initialized with ${operationTimeoutMillis / 1000}s operation timeout")
    }

    fun cancelDeviceOperations(nukiId: Int): Int {
        // Id 0 is treated as the general queue, not NukiIdKey(0).
        val deviceKey = if (nukiId == 0) GeneralKey else NukiIdKey(nukiId)
        return cancelOperations(deviceKey)
    }

    /**
     * Returns only the number of waiting operations removed; it also drops the in-flight state, so
     * the device can be dequeued again before its running operation reports back. An unknown key
     * returns 0 and leaves any in-flight state alone.
     */
    fun cancelOperations(deviceKey: DeviceKey): Int {
        val queue = deviceQueues[deviceKey]
        if (queue == null) return 0

        return queue.lock.write {
            // Read under the queue's write lock, which enqueue also takes, so the count matches
            // exactly what clear() removes.
            val count = queue.operations.size
            queue.operations.clear()
            executingDevices.remove(deviceKey)
            executionStartTimes.remove(deviceKey)
            executingOperationIds.remove(deviceKey)
            
            if (logger.isDebugEnabled && count > 0) {
                logger.debug("Cancelled $count operations for device $deviceKey")
            }
            
            count
        }
    }

    /**
     * Removes waiting operations with this transaction id from every queue and returns the total;
     * in-flight operations are untouched. The manager write lock keeps dequeueNext from polling
     * during the sweep.
     */
    fun cancelTransactionOperations(transactionId: Int): Int {
        return queueLock.write {
            var cancelledCount = 0

            deviceQueues.values.forEach { queue ->
                cancelledCount += queue.lock.write {
                    queue.removeMatching { prioritizedOp ->
                        val operation = prioritizedOp.operation
                        operation.data.transactionId == transactionId
                    }
                }
            }

            if (logger.isDebugEnabled && cancelledCount > 0) {
                logger.debug("Cancelled $cancelledCount operations for transaction $transactionId")
            }

            cancelledCount
        }
    }

    /**
     * Works in two phases: a read-locked scan collects overdue devices, then each one is rechecked
     * and freed under the write lock.
     */
    private fun checkTimeouts() {
        val now = System.currentTimeMillis()

        val timedOut = queueLock.read {
            executionStartTimes.entries.mapNotNull { (deviceKey, startTime) ->
                val elapsed = now - startTime
                if (elapsed > operationTimeoutMillis) {
                    Pair(deviceKey, elapsed)
                } else {
                    null
                }
            }
        }

        timedOut.forEach { (deviceKey, elapsed) ->
            val operationId = executingOperationIds[deviceKey]
            logger.warn("Operation timeout detected: device $deviceKey has been executing operation $operationId for ${elapsed / 1000}s (timeout: ${operationTimeoutMillis / 1000}s). Marking device as available to unblock queue.")

            // Release only if the device is still running the overdue operation seen in the scan.
            val released = queueLock.write {
                val startTime = executionStartTimes[deviceKey]
                // The recheck matters because the device may have been freed and given a new
                // operation since the scan. Example: start 0 and now 200000 gives 200000 > 180000,
                // so it is freed; a fresh start time fails the test.
                if (startTime != null && now - startTime > operationTimeoutMillis) {
                    releaseDevice(deviceKey)
                    true
                } else {
                    false
                }
            }
            if (!released) return@forEach

            // Queue size is only logged; a NukiIdKey with id 0 is looked up through the general
            // queue here.
            val queueSize = when (deviceKey) {
                is NukiIdKey -> getQueuedOperations(deviceKey.nukiId).size
                else -> getQueuedOperationsForDevice(deviceKey).size
            }
            if (queueSize > 0) {
                logger.info("Device $deviceKey queue unblocked - $queueSize operations waiting to be processed")
            }
        }
    }

    /**
     * Under the manager write lock, keeps devices with waiting work and nothing in flight, picks
     * one by rotation, and polls its highest-priority entry. Returns null when no device
     * qualifies.
     */
    fun dequeueNext(): DequeuedOperation? {
        return queueLock.write {
            val availableDevices = deviceQueues.keys.filter { deviceKey ->
                deviceQueues[deviceKey]?.operations?.isNotEmpty() == true &&
                executingDevices[deviceKey] != true
            }

            if (availableDevices.isEmpty()) return@write null

            val selectedDevice = selectNextDevice(availableDevices)
            val queue = deviceQueues[selectedDevice] ?: return@write null

            queue.lock.write {
                // Can be null because cancelOperations clears a queue without taking the manager
                // lock, so a queue may empty after the filter above.
                val prioritizedOp = queue.operations.poll()
                if (prioritizedOp != null) {
                    val startTime = System.currentTimeMillis()
                    executingDevices[selectedDevice] = true
                    executionStartTimes[selectedDevice] = startTime
                    executingOperationIds[selectedDevice] = prioritizedOp.operation.data.transactionId
                    logger.debug("Dequeued operation ${prioritizedOp.operation.data.transactionId} from device $selectedDevice (priority ${prioritizedOp.priority})")
                    DequeuedOperation(prioritizedOp.operation, prioritizedOp.enqueueTime, selectedDevice)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Returns 1 for a negative transaction id or a data class whose simple name contains "pairing"
     * in any case, and 2 otherwise. Example: id -5 gives 1, and id 10 with no such name gives 2.
     */
    private fun getPriority(operation: Operation): Int {
        // Lower number = higher priority
        val operationType = operation.data.transactionId

        // Negative ids get higher priority
        if (operationType < 0) return 1

        // Requests whose class name mentions pairing also get higher priority
        val className = operation.data.javaClass.simpleName
        return if (className.contains("Pairing", ignoreCase = true)) 1 else 2
    }

    fun enqueue(operation: Operation): Boolean {
        try {
            // The mapping is recorded before the key is resolved, so a NukiIdKey operation
            // carrying a MAC makes later MAC-keyed operations for that MAC land in its queue.
            val deviceKey = getOperationResult(operation)
            recordMacMapping(operation)

            val resolvedDeviceKey = resolveDeviceKey(deviceKey)

            val queue = getOrCreateQueue(resolvedDeviceKey)
            val priority = getPriority(operation)
            val prioritizedOp = PrioritizedOperation(operation, priority)

            // PriorityBlockingQueue is unbounded, so offer returns true; false comes back only
            // through the exception path below.
            return queue.lock.write {
                val added = queue.operations.offer(prioritizedOp)
                if (added) {
                    logger.debug("Enqueued operation ${operation.javaClass.simpleName}: ${operation.data.transactionId} for device $resolvedDeviceKey with priority $priority (device queue size: ${queue.operations.size})")
                }
                added
            }
        } catch (e: Exception) {
            logger.error("Failed to enqueue operation ${operation.data.transactionId}", e)
            return false
        }
    }

    /**
     * Frees NukiIdKey(nukiId). Id 0 also frees the general key, -1 frees every in-flight MAC key,
     * and a positive id frees the MAC keys mapped to it. Example: with mapping m1 -> 5, passing 5
     * frees NukiIdKey(5) and MacAddressKey(m1).
     */
    fun markDeviceAvailable(nukiId: Int) {
        queueLock.write {
            val deviceKey = NukiIdKey(nukiId)
            executingDevices.remove(deviceKey)
            executionStartTimes.remove(deviceKey)
            executingOperationIds.remove(deviceKey)

            if (nukiId == 0) {
                executingDevices.remove(GeneralKey)
                executionStartTimes.remove(GeneralKey)
                executingOperationIds.remove(GeneralKey)
            }

            if (nukiId == -1) {
                // The keys are copied to a list first, so removing entries does not disturb the
                // loop.
                val macBasedKeys = executingDevices.keys.filterIsInstance<MacAddressKey>()
                macBasedKeys.forEach { macKey ->
                    executingDevices.remove(macKey)
                    executionStartTimes.remove(macKey)
                    executingOperationIds.remove(macKey)
                    if (logger.isDebugEnabled) {
                        logger.debug("Removed MAC-based device key $macKey from executing devices (pairing failure cleanup)")
                    }
                }
            } else if (nukiId > 0) {
                val macAddresses = macToNukiIdMap.entries.filter { it.value == nukiId }.map { it.key }
                macAddresses.forEach { macAddress ->
                    val macKey = MacAddressKey(macAddress)
                    executingDevices.remove(macKey)
                    executionStartTimes.remove(macKey)
                    executingOperationIds.remove(macKey)
                    if (logger.isDebugEnabled) {
                        logger.debug("Also marked corresponding MAC device key $macKey as available (nukiId: $nukiId)")
                    }
                }
            }

            if (logger.isDebugEnabled) {
                logger.debug("Device nukiId:$nukiId marked as available for next operation")
            }
        }
    }

    /**
     * Frees exactly one key with no MAC or general-key expansion; the timeout checker uses this
     * path.
     */
    fun releaseDevice(deviceKey: DeviceKey) {
        queueLock.write {
            executingDevices.remove(deviceKey)
            executionStartTimes.remove(deviceKey)
            executingOperationIds.remove(deviceKey)
            logger.debug("Device $deviceKey marked as available for next operation")
        }
    }

    /**
     * Sorts by toString so the rotation has a stable order, then advances a stored counter modulo
     * the current count. Example: counter 0 and devices [A, B, C] select index 1 (B) and store 1.
     * Because the list size changes between calls, the counter tracks positions, not devices.
     */
    private fun selectNextDevice(availableDevices: List<DeviceKey>): DeviceKey {
        return if (availableDevices.size == 1) {
            // The single-device case leaves the counter unchanged.
            availableDevices.first()
        } else {
            // Single global round-robin
            val sortedDevices = availableDevices.sortedBy { it.toString() }
            val globalCounterKey = "global"
            val currentCounter = roundRobinCounters.getOrDefault(globalCounterKey, 0)
            val nextCounter = (currentCounter + 1) % sortedDevices.size
            roundRobinCounters[globalCounterKey] = nextCounter
            sortedDevices[nextCounter]
        }
    }

    fun getOrCreateQueue(deviceKey: DeviceKey): DeviceQueue {
        // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent enqueues for one key share
        // a single queue.
        return deviceQueues.computeIfAbsent(deviceKey) {
            DeviceQueue(deviceKey).also {
                if (logger.isDebugEnabled) {
                    logger.debug("Created new device queue for $deviceKey")
                }
            }
        }
    }

    fun getQueuedOperations(nukiId: Int): List<Operation> {
        val deviceKey = if (nukiId == 0) GeneralKey else NukiIdKey(nukiId)
        return getQueuedOperationsForDevice(deviceKey)
    }

    fun getQueuedOperationsForDevice(deviceKey: DeviceKey): List<Operation> {
        val queue = deviceQueues[deviceKey] ?: return emptyList()

        return queue.lock.read {
            // A snapshot list in iterator order, which for PriorityBlockingQueue is not priority
            // order; in-flight operations are not included.
            queue.operations.map { it.operation }
        }
    }

    fun getMacNukiIdMappings(): Map<String, Int> {
        // Returns a copy, so callers cannot change the live mapping.
        return macToNukiIdMap.toMap()
    }

    fun resolveDeviceKey(deviceKey: DeviceKey): DeviceKey {
        if (deviceKey !is MacAddressKey) {
            return deviceKey
        }
        
        val mappedNukiId = macToNukiIdMap[deviceKey.macAddress] ?: return deviceKey
        
        // Ids of 0 or below are never substituted, even though recordMacMapping can store them
        // from a NukiIdKey.
        if (mappedNukiId > 0) {
            if (logger.isDebugEnabled) {
                logger.debug("Resolved MAC ${deviceKey.macAddress} to nukiId $mappedNukiId for queue reuse")
            }
            return NukiIdKey(mappedNukiId)
        }
        
        return deviceKey
    }

    fun shutdown() {
        timeoutExecutor.shutdown()
        try {
            // Waits up to 5 seconds for a running check before forcing a stop; queues and device
            // state are left as they are.
            if (!timeoutExecutor.awaitTermination(5, TimeUnit.SECONDS)) {
                timeoutExecutor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            timeoutExecutor.shutdownNow()
            // Restores the interrupt flag so the caller still sees the interruption.
            Thread.currentThread().interrupt()
        }
        logger.info("DeviceAwareCentralizedQueueManager shutdown completed")
    }

    private fun scheduleTimeoutChecker() {
        // Fixed delay means the first run comes after 30 s and each later run 30 s after the
        // previous one ends; the catch is needed because an escaping exception would stop all
        // later runs.
        timeoutExecutor.scheduleWithFixedDelay(
            {
                try {
                    checkTimeouts()
                } catch (e: Exception) {
                    logger.error("Error in operation timeout checker", e)
                }
            },
            timeoutCheckIntervalMillis,
            timeoutCheckIntervalMillis,
            TimeUnit.MILLISECONDS
        )
    }

    private fun recordMacMapping(operation: Operation) {
        val deviceKey = getOperationResult(operation)
        val macAddress = operation.data.macAddress
        
        when (deviceKey) {
            is NukiIdKey -> {
                // A null or empty MAC is skipped; a later operation with the same MAC overwrites
                // the earlier id.
                if (macAddress != null && macAddress.isNotEmpty()) {
                    macToNukiIdMap[macAddress] = deviceKey.nukiId
                    if (logger.isDebugEnabled) {
                        logger.debug("Updated MAC to nukiId mapping: $macAddress -> ${deviceKey.nukiId}")
                    }
                }
            }
            is MacAddressKey -> {
                // Only logs; MAC-keyed operations never create a mapping here.
                val existingNukiId = macToNukiIdMap[deviceKey.macAddress]
                if (existingNukiId != null && logger.isDebugEnabled) {
                    logger.debug("MAC ${deviceKey.macAddress} already mapped to nukiId $existingNukiId")
                }
            }
            else -> {}
        }
    }

    fun recordMacMappingFromResult(macAddress: String, nukiId: Int) {
        // Only positive ids and non-empty MACs are stored, so a failed result cannot map a MAC to
        // 0 or a negative id.
        if (nukiId > 0 && macAddress.isNotEmpty()) {
            macToNukiIdMap[macAddress] = nukiId
            if (logger.isDebugEnabled) {
                logger.debug("Updated MAC to nukiId mapping from result: $macAddress -> $nukiId")
            }
        }
    }
}
