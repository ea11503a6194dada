/*
 * Carries a maintenance PIN and fingerprint ID bytes alongside a BaseState transaction ID.
 */
package io.obdavia

class FingerprintPayload(transactionId: Int, val maintenancePin: Int, val fingerprintId: ByteArray) : BaseState(transactionId)
