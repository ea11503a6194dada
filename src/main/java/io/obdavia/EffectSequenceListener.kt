/*
 * Declares the callbacks for adding or removing ordered effects and effect holders by end-relative
 * order, priority and position, and for running an effect.
 */
package io.obdavia

interface EffectSequenceListener {

	fun addEffect(
		instance: OrderedEffect,
		endRelativeOrder: Int,
		priority: Int,
		endRelativeAfter: Int
	)

	fun addEffect(instance: EffectHolder, endRelativeOrder: Int, priority: Int, endRelativeAfter: Int)

	fun removeEffect(instance: OrderedEffect, endRelativeOrder: Int, priority: Int, endRelativeAfter: Int)

	fun removeEffect(instance: EffectHolder)

	fun onEffect(effect: () -> Unit)
}
