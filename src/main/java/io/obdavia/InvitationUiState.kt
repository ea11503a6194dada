package io.obdavia

import io.obdavia.core.communication.result.DeviceAuthEntry

/**
 * What the redeem success screen shows: the redeemed devices, whether a demonstration is offered,
 * the first invitation's entry (its hardware revision, unlock right and time window) and what the
 * demonstration buttons do.
 */
data class InvitationUiState(
    val ranks: List<String>,
    val isDemoAvailable: Boolean,
    val hardwareRevision: Int,
    val canUnlock: Boolean,
    val deviceAuthEntry: DeviceAuthEntry,
    val pinState: Int,
    val forced: Int,
    val pinService: Int,
    val skipDemonstrationAction: () -> Unit,
    val startDemonstrationAction: () -> Unit,
)
