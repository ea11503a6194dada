/*
 * Re-sends operations over BLE when no SSE response arrives for them within a per-operation
 * timeout. startWatchdog records the operation in several lookup maps and schedules an eligibility
 * task. Once that task marks the transaction eligible, a BLE link that is already up, or one
 * reported later through the listener callbacks, triggers performBleHandover. An SSE response or
 * an explicit cancel marks the transaction responded, cancels its task and drops its tracking,
 * which blocks any later handover. The maps are concurrent because both the scheduler thread and
 * callers of the public methods read and write them.
 */
package io.obdavia

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger

class SseWatchdogManager(
        private val connectionStatusManager: ConnectionStatusManager,
        private val operationRouter: ConnectionRouter,
        private val operationFactory: OperationFactory,
    ) : ConnectionStatusManager.ConnectionListener {
        /**
         * Every eligibility task runs on this one thread, so tasks never overlap each other. They
         * can still overlap with listener callbacks and response notifications, and
         * handoverInProgress covers that case.
         */
        private val scheduler = Executors.newSingleThreadScheduledExecutor { runnable -> Thread(runnable, "SseResponseWatchdog") }
        private val eligibilityTasks = ConcurrentHashMap<Int, ScheduledFuture<*>>() // transactionId -> eligibility task
        private val respondedOperations = ConcurrentHashMap.newKeySet<Int>() // transactionIds that received an SSE response, were cancelled or handed over
        private val eligibleOperations = ConcurrentHashMap.newKeySet<Int>() // transactionIds that are eligible for BLE handover
        private val handoverInProgress = ConcurrentHashMap.newKeySet<Int>() // transactionIds currently being handed over to BLE
        /**
         * Holds only the latest tracked operation per device. A second startWatchdog for the same
         * nukiId overwrites the first, and clearTracking compares transaction ids so that the
         * older transaction cannot remove the newer entry.
         */
        private val operationsByNukiId = ConcurrentHashMap<Int, Operation>()
        private val nukiIdByTransaction = ConcurrentHashMap<Int, Int>() // transactionId -> nukiId
        /**
         * Filled only when the operation data carries a non-empty MAC, and like operationsByNukiId
         * it keeps one operation per address.
         */
        private val operationsByMac = ConcurrentHashMap<String, Operation>() // macAddress -> operation
        private val macByNukiId = ConcurrentHashMap<Int, String>() // nukiId -> macAddress (cache)

        companion object {
            private val logger = Logger.getLogger(SseWatchdogManager::class.java)
        }

        init {
            connectionStatusManager.addListener(this)
        }

        override fun onConnectionLost(
            nukiId: Int?,
            deviceKey: DeviceKey?,
            transport: Transport,
        ) {
            // Nothing to do when a connection is lost
        }

        /**
         * Only BLE restorations matter here. A nukiId is used directly. Otherwise a MAC key is
         * first resolved through findNukiIdByMac, and the MAC-keyed lookup is used only if that
         * fails. Any other key cannot be matched to an operation and is only logged.
         */
        override fun onConnectionRestored(
            nukiId: Int?,
            deviceKey: DeviceKey?,
            transport: Transport,
        ) {
            if (transport == Transport.BLE) {
                if (nukiId != null) {
                    onBleAvailable(nukiId)
                } else if (deviceKey is DeviceKey.MacAddressKey) {
                    logger.debug("BLE connection restored for MAC ${deviceKey.macAddress} without nukiId, attempting resolution")
                    val resolvedNukiId = findNukiIdByMac(deviceKey.macAddress)
                    if (resolvedNukiId != null) {
                        logger.debug("Resolved MAC ${deviceKey.macAddress} to nukiId $resolvedNukiId, delegating to nukiId-based notification")
                        onBleAvailable(resolvedNukiId)
                    } else {
                        onBleAvailableForMac(deviceKey.macAddress)
                    }
                } else {
                    logger.debug("BLE connection restored without nukiId or MAC address - cannot determine affected operations")
                }
            }
        }

        /**
         * This can fire repeatedly while BLE stays connected. Repeats are harmless because
         * onBleAvailable hands over only a transaction that is eligible and not yet responded, and
         * a handover marks it responded. Changes without a nukiId are ignored even when a device
         * key is present.
         */
        override fun onStatusChanged(
            nukiId: Int?,
            deviceKey: DeviceKey?,
            status: ConnectionStatusManager.DeviceConnectionStatus,
        ) {
            // Check if BLE just became available
            if (status.isBleConnected() && nukiId != null) {
                onBleAvailable(nukiId)
            }
        }

        /**
         * Only the operation currently tracked for this device is found. An older transaction
         * already replaced in operationsByNukiId needs cancelWatchdogForTransaction.
         */
        fun cancelWatchdogForNukiId(nukiId: Int) {
            logger.debug("Cancelling SSE watchdog for nukiId $nukiId")
            val operation = operationsByNukiId[nukiId]
            if (operation != null) {
                val transactionId = operation.data.transactionId
                logger.debug("Found operation $transactionId for nukiId $nukiId, cancelling")
                cancelWatchdogForTransaction(transactionId)
            } else {
                logger.debug("No operation found in SSE watchdog for nukiId $nukiId")
            }
        }

        /**
         * This also works for untracked transactions: the id still enters respondedOperations, so
         * any later timer check or handover for it stops. Tracking is cleared only when a nukiId
         * mapping exists.
         */
        fun cancelWatchdogForTransaction(transactionId: Int) {
            val nukiId = nukiIdByTransaction[transactionId]
            logger.debug("Cancelling SSE watchdog for transaction $transactionId (nukiId: $nukiId)")
            // Mark as responded so the eligibility timer won't later perform a handover
            respondedOperations.add(transactionId)
            eligibleOperations.remove(transactionId)
            cancelEligibilityTask(transactionId)
            if (nukiId != null) {
                clearTracking(transactionId, nukiId)
            }
        }

        /**
         * Before the eligibility timeout fires, this only logs. The handover then waits for the
         * timer task's own BLE check or for a later BLE event.
         */
        fun onBleAvailable(nukiId: Int) {
            logger.debug("BLE became available for device $nukiId, checking for eligible operations")
            val operation = operationsByNukiId[nukiId]
            if (operation != null) {
                val transactionId = operation.data.transactionId

                if (transactionId in eligibleOperations && transactionId !in respondedOperations) {
                    logger.info("BLE became available for eligible operation $transactionId (device $nukiId), initiating immediate handover")
                    performBleHandover(operation, nukiId, "BLE became available during eligibility period")
                } else if (transactionId !in respondedOperations) {
                    logger.debug("BLE became available for operation $transactionId (device $nukiId) but not yet eligible for handover")
                }
            }
        }

        fun onBleAvailableForMac(macAddress: String) {
            logger.debug("BLE became available for MAC address $macAddress, checking for eligible operations")
            val operation = operationsByMac[macAddress]
            if (operation != null) {
                val transactionId = operation.data.transactionId
                val nukiId = nukiIdByTransaction[transactionId]

                // If the transaction has already responded, or has no nukiId, the code falls
                // through to the reverse cache scan below instead of returning.
                if (nukiId != null) {
                    if (transactionId in eligibleOperations && transactionId !in respondedOperations) {
                        logger.info(
                            "BLE became available for eligible operation $transactionId (device $nukiId, MAC $macAddress), " +
                                "initiating immediate handover",
                        )
                        performBleHandover(operation, nukiId, "BLE became available during eligibility period (via MAC)")
                        return
                    } else if (transactionId !in respondedOperations) {
                        logger.debug(
                            "BLE became available for operation $transactionId (device $nukiId, MAC $macAddress) " +
                                "but not yet eligible for handover",
                        )
                        return
                    }
                }
            }
            // This reverse scan of the nukiId-to-MAC cache needs an exact string match, whereas
            // findNukiIdByMac's resolver path ignores case.
            val resolvedNukiId = macByNukiId.entries.firstOrNull { it.value == macAddress }?.key
            if (resolvedNukiId != null) {
                logger.debug("Found nukiId $resolvedNukiId for MAC $macAddress, delegating to nukiId-based notification")
                onBleAvailable(resolvedNukiId)
            } else {
                logger.debug("No operations found for MAC address $macAddress")
            }
        }

        /**
         * Marking the transaction responded first means that an eligibility task or handover which
         * has not yet reached its responded check ends without routing to BLE.
         */
        fun onSseResponseReceived(operation: Operation) {
            val transactionId = operation.data.transactionId
            val nukiId = nukiIdByTransaction[transactionId]
            logger.info("SSE response received for operation $transactionId (nukiId: $nukiId), cancelling handover eligibility")
            respondedOperations.add(transactionId)
            eligibleOperations.remove(transactionId)
            cancelEligibilityTask(transactionId)
            if (nukiId != null) {
                clearTracking(transactionId, nukiId)
            }
            logger.debug("SSE response received for operation $transactionId, handover cancelled")
        }

        /**
         * Call this last. After shutdownNow the scheduler rejects new tasks, so startWatchdog can
         * no longer schedule timers. cancel(true) also interrupts a task that is running at that
         * moment.
         */
        fun shutdown() {
            logger.debug("Shutting down SSE response watchdog")
            eligibilityTasks.values.forEach { it.cancel(true) }
            eligibilityTasks.clear()
            respondedOperations.clear()
            eligibleOperations.clear()
            operationsByNukiId.clear()
            nukiIdByTransaction.clear()
            operationsByMac.clear()
            macByNukiId.clear()
            scheduler.shutdownNow()
        }

        /**
         * Calling again with the same transaction id replaces its pending timer, because the old
         * task is cancelled first. This cancel also happens for operations of a non-zero type,
         * which are then left untracked. Example: with eligibilityTimeoutMs 3000, the task runs
         * 3000 ms later and marks the transaction eligible, unless a response arrived or canRetry
         * is false.
         */
        fun startWatchdog(
            operation: Operation,
            nukiId: Int,
            eligibilityTimeoutMs: Long,
        ) {
            val transactionId = operation.data.transactionId
            cancelEligibilityTask(transactionId)

            // Only track DEFAULT_OPERATION types (type 0) for BLE handover
            if (operation.data.operationType != 0) {
                logger.debug(
                    "Skipping SSE response watchdog for operation $transactionId - not a DEFAULT_OPERATION " +
                        "(type: ${operation.data.operationType})",
                )
                return
            }

            operationsByNukiId[nukiId] = operation
            nukiIdByTransaction[transactionId] = nukiId

            // Also track by MAC address if available
            val macAddress = operation.data.macAddress
            if (!macAddress.isNullOrEmpty()) {
                operationsByMac[macAddress] = operation
                macByNukiId[nukiId] = macAddress
                logger.debug("Tracking operation $transactionId by MAC address: $macAddress")
            }

            logger.debug("Starting SSE response watchdog for operation $transactionId (device $nukiId, eligibility: ${eligibilityTimeoutMs}ms)")
            val watchdog = this

            // The task reads state when it runs, so a response or cancel that arrived during the
            // wait is seen by its first check. Returning early leaves the transaction permanently
            // ineligible, since nothing else adds it to eligibleOperations.
            val eligibilityTask =
                scheduler.schedule(
                    {
                        logger.debug("Eligibility timeout task executing for operation $transactionId (device $nukiId)")

                        if (transactionId in watchdog.respondedOperations) {
                            logger.debug("SSE response received for operation $transactionId before eligibility timeout, skipping eligibility")
                            return@schedule
                        }

                        if (!operation.canRetry()) {
                            logger.debug(
                                "SSE eligibility timeout for operation $transactionId (device $nukiId), " +
                                    "but retry is disallowed - skipping BLE eligibility",
                            )
                            return@schedule
                        }

                        logger.debug("Adding operation $transactionId (device $nukiId) to eligible for handover")
                        watchdog.eligibleOperations.add(transactionId)
                        logger.debug("Operation $transactionId (device $nukiId) is now eligible for BLE handover")

                        // A BLE link that came up during the wait produced no handover at that
                        // time (onBleAvailable only logged), so this check catches it.
                        if (watchdog.connectionStatusManager.getStatus(nukiId).isBleConnected()) {
                            logger.info("BLE already connected for operation $transactionId (device $nukiId), initiating immediate handover")
                            watchdog.performBleHandover(operation, nukiId, "BLE connected after eligibility timeout")
                        }
                    },
                    eligibilityTimeoutMs,
                    TimeUnit.MILLISECONDS,
                )
            eligibilityTasks[transactionId] = eligibilityTask
        }

        private fun performBleHandover(
            operation: Operation,
            nukiId: Int,
            reason: String,
        ) {
            try {
                val transactionId = operation.data.transactionId

                // add returns false when another caller is already handing over this transaction,
                // so only one caller proceeds.
                if (!handoverInProgress.add(transactionId)) {
                    logger.debug("Handover already in progress for operation $transactionId, skipping")
                    return
                }

                if (transactionId in respondedOperations) {
                    logger.info("Race condition detected: SSE response received for operation $transactionId just before handover, skipping BLE handover")
                    return
                }

                logger.info("Performing BLE handover for operation $transactionId (device $nukiId): $reason")

                // Marking responded and dropping tracking before routing stops the timer task and
                // the BLE callbacks from starting a second handover. It also means a routing
                // failure below is not retried, because the transaction stays responded.
                respondedOperations.add(transactionId)
                eligibleOperations.remove(transactionId)
                clearTracking(transactionId, nukiId)

                // The new operation is routed over BLE before the WebSocket copy is cancelled. If
                // creation or routing throws, that cancel is skipped and the catch blocks only log
                // and release the in-progress marker.
                val bleOperation = operationFactory.createOperation(operation.data)
                operationRouter.routeToTransport(bleOperation, Transport.BLE)

                operationRouter.cancelSilently(transactionId, Transport.WEBSOCKET)
                handoverInProgress.remove(operation.data.transactionId)
            } catch (e: IllegalArgumentException) {
                logger.info("Cannot handover operation to BLE for device $nukiId: ${e.message}")
                handoverInProgress.remove(operation.data.transactionId)
            } catch (e: Exception) {
                logger.warn("Failed to handover operation to BLE for device $nukiId", e)
                handoverInProgress.remove(operation.data.transactionId)
            }
        }

        /**
         * Example: starting tx 7 and then tx 9 for nukiId 5 leaves operationsByNukiId[5] at tx 9.
         * clearTracking(7, 5) then removes only nukiIdByTransaction[7] and keeps device 5's
         * operation and MAC entries.
         */
        private fun clearTracking(
            tx: Int,
            nukiId: Int,
        ) {
            val ownsDevice = operationsByNukiId[nukiId]?.data?.transactionId == tx
            nukiIdByTransaction.remove(tx)
            if (ownsDevice) {
                operationsByNukiId.remove(nukiId)
                // The MAC entry is removed only if it still belongs to this transaction. The
                // cached MAC for the device is dropped either way.
                macByNukiId[nukiId]?.let { mac ->
                    if (operationsByMac[mac]?.data?.transactionId == tx) {
                        operationsByMac.remove(mac)
                    }
                }
                macByNukiId.remove(nukiId)
            }
        }

        /**
         * Removing the future before cancelling means each task is cancelled at most once. For a
         * task that already ran, cancel returns false, which is only logged.
         */
        private fun cancelEligibilityTask(transactionId: Int) {
            eligibilityTasks.remove(transactionId)?.let { future ->
                val result = future.cancel(true)
                logger.debug(
                    "Cancelled eligibility task for transaction $transactionId: success=$result, " +
                        "isDone=${future.isDone}, isCancelled=${future.isCancelled}",
                )
            }
        }

        /**
         * Finds the nukiId associated with a MAC address.
         * First checks the cached mapping, then attempts to resolve by checking tracked operations.
         *
         * @param macAddress The MAC address to look up
         * @return The nukiId if found, null otherwise
         */
        private fun findNukiIdByMac(macAddress: String): Int? {
            val cachedNukiId = macByNukiId.entries.find { it.value == macAddress }?.key
            if (cachedNukiId != null) {
                return cachedNukiId
            }

            // Iterate through tracked operations and resolve their MAC addresses
            for (trackedNukiId in operationsByNukiId.keys) {
                try {
                    // Only devices with a tracked operation are tried. Each resolver failure is
                    // logged and skipped, and a match is cached as resolveMac returned it.
                    val resolvedMac = AppContext.instance.resolveMac(trackedNukiId)
                    if (resolvedMac.equals(macAddress, ignoreCase = true)) {
                        macByNukiId[trackedNukiId] = resolvedMac
                        logger.debug("Resolved and cached MAC $macAddress to nukiId $trackedNukiId via bootstrapper")
                        return trackedNukiId
                    }
                } catch (e: Exception) {
                    logger.debug("Could not resolve MAC for nukiId $trackedNukiId: ${e.message}")
                }
            }

            logger.debug("Could not resolve MAC address $macAddress to any tracked nukiId")
            return null
        }
    }
