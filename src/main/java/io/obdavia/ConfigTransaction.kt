/*
 * A secure command carrying mode, retry count, name and description fields.
 */
package io.obdavia

class ConfigTransaction(transactionId: Int) : SecureCommand(transactionId) {
	var mode: Byte = 0
	var retryCount: Int = 0
	var name: String = ""
	var description: String = ""
}
