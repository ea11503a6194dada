/*
 * A transaction whose transactionType is always "pairing".
 */
package io.obdavia

class PairingTransaction(transactionId: Int) : NukiTransaction(transactionId) {

	override fun transactionType(): String {
		return "pairing"
	}
}
