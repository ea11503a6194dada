/*
 * Estimates 2D pointer velocity by feeding each packed position's x and y into separate per-axis
 * trackers. The strategy, Impulse or Lsq2, is chosen once from VelocityTrackerConfig when the
 * object is built. reset clears both trackers and timestamp.
 */
package io.obdavia

class VelocityTracker2 {
	var timestamp: Long = 0
	private val strategy = if (VelocityTrackerConfig.isImpulseEnabled()) AxisVelocityTracker.Strategy.Impulse else AxisVelocityTracker.Strategy.Lsq2
	private val xTracker = AxisVelocityTracker(false, strategy)
	private val yTracker = AxisVelocityTracker(false, strategy)
	var position: Long = PointOffset.Companion.zero()

	fun addPosition(timeMillis: Long, position: Long) {
		xTracker.addDataPoint(timeMillis, PointOffset.getX(position))
		yTracker.addDataPoint(timeMillis, PointOffset.getY(position))
	}

	fun calculateVelocity(maximumVelocity: Long): Long {
		// Both components must be positive, otherwise the value is reported through
		// ArgumentChecks; each axis then gets its own limit.
		if (!(PackedVelocity.getX(maximumVelocity) > 0.0f && PackedVelocity.getY(maximumVelocity) > 0.0f)) {
			ArgumentChecks.reportIllegalArgument("maximumVelocity should be a positive value. You specified=" + PackedVelocity.asString(maximumVelocity))
		}
		return VelocityFactory.create(xTracker.calculateVelocity(PackedVelocity.getX(maximumVelocity)), yTracker.calculateVelocity(PackedVelocity.getY(maximumVelocity)))
	}

	fun reset() {
		xTracker.resetTracking()
		yTracker.resetTracking()
		timestamp = 0L
	}
}
