/*
 * Secure command holding a status request's total-count flag and security PIN.
 */
package io.obdavia

class StatusRequestTransaction(transactionId: Int, val requestTotalCount: Boolean, val securityPin: Int) : SecureCommand(transactionId)
