/*
 * Pairs a maintenance PIN with the transaction id handed to BaseState.
 */
package io.obdavia

class MaintenancePinMessage(
    transactionId: Int,
    val maintenancePin: Int,
) : BaseState(transactionId)
