package io.obdavia

/**
 * Callback notified of two consecutive steps.
 */
interface TwoStepCallback {
	/**
	 * Called for the first step.
	 */
	fun stepOne()

	/**
	 * Called for the second step.
	 */
	fun stepTwo()
}
