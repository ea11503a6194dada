/*
 * Estimates how long a damped spring takes to settle within delta of rest, in milliseconds.
 * calculateDuration finds the two roots of r^2 + 2·dampingRatio·sqrt(stiffness)·r + stiffness = 0.
 * calculateSettleTime mirrors a negative start so the position is positive, then picks a solver by
 * damping ratio: overdamped above 1, underdamped below 1, and critically damped otherwise. The
 * overdamped and critically damped solvers refine a closed-form estimate with Newton steps. The
 * underdamped solver reads the time off the decay envelope directly.
 */
package io.obdavia

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sqrt

internal object SpringSolver {

    @JvmStatic
    public fun calculateDurationFloat(
        stiffness: Float,
        dampingRatio: Float,
        initialVelocity: Float,
        initialDisplacement: Float,
        delta: Float,
    ): Long {
        // A zero damping ratio never settles, so a large fixed duration is returned without
        // solving; calculateDuration itself has no such check.
        if (dampingRatio == 0.0f) {
            return Long.MAX_VALUE / 1000
        }
        return calculateDuration(
            stiffness.toDouble(),
            dampingRatio.toDouble(),
            initialVelocity.toDouble(),
            initialDisplacement.toDouble(),
            delta.toDouble(),
        )
    }

    @JvmStatic
    public fun calculateDuration(
        stiffness: Double,
        dampingRatio: Double,
        initialVelocity: Double,
        initialDisplacement: Double,
        delta: Double,
    ): Long {
        val omegaBase = 2.0 * dampingRatio * sqrt(stiffness)
        // This equals 4·stiffness·(dampingRatio^2 − 1) and is negative when underdamped, which
        // gives complex roots. Example: stiffness 100 and damping 0.5 give omegaBase 10, a
        // discriminant of −300 and roots of about −5 ± 8.66i.
        val discriminant = omegaBase * omegaBase - 4.0 * stiffness

        // Roots of the characteristic equation: (-omegaBase +/- sqrt(discriminant)) / 2.
        val firstRoot = (complexSqrt(discriminant) + (-omegaBase)) * 0.5
        val secondRoot = (complexSqrt(discriminant) * -1.0 + (-omegaBase)) * 0.5

        val animationDurationS = calculateSettleTime(
            firstRoot,
            secondRoot,
            dampingRatio,
            initialVelocity,
            initialDisplacement,
            delta
        )
        return animationDurationS
    }

    @JvmStatic
    public fun calculateSettleTime(
        firstRoot: ComplexNumber,
        secondRoot: ComplexNumber,
        dampingRatio: Double,
        initialVelocity: Double,
        initialPosition: Double,
        delta: Double
    ): Long {
        // When position and velocity are zero, the animation is already done.
        if (initialPosition == 0.0 && initialVelocity == 0.0) {
            return 0
        }

        // Mirror the curve so that the initial position is positive.
        val initialVelocity =
            if (initialPosition < 0.0) {
                -initialVelocity
            } else {
                initialVelocity
            }
        val absInitialPosition = abs(initialPosition)

        // calculate appropriate solver based on the given damping ratio
        val settleTimeSeconds = when {
            dampingRatio > 1.0 -> {
                solveOverdamped(firstRoot, secondRoot, absInitialPosition, initialVelocity, delta)
            }
            dampingRatio < 1.0 -> {
                solveUnderdampedTime(firstRoot, absInitialPosition, initialVelocity, delta)
            }
            else -> {
                // A damping ratio of exactly 1.0 lands here, and so does NaN, since both
                // comparisons above fail for it.
                solveCriticallyDamped(firstRoot, absInitialPosition, initialVelocity, delta)
            }
        }

        // The conversion truncates toward zero, so 0.9498 s becomes 949 ms; NaN converts to 0, and
        // positive infinity to Long.MAX_VALUE.
        return (settleTimeSeconds * 1000).toLong() // convert to milliseconds
    }

    /*
    Settle time of an overdamped spring:
    x(t) = secondCoefficient * e^(firstRoot * t) + firstCoefficient * e^(secondRoot * t)
     */
    @JvmStatic
    public fun solveOverdamped(
        firstRoot: ComplexNumber,
        secondRoot: ComplexNumber,
        initialPosition: Double,
        initialVelocity: Double,
        delta: Double
    ): Double {
        // With positive stiffness and damping above 1, both roots are real and negative. firstRoot
        // lies nearer zero, so its term decays slowest.
        val firstRoot = firstRoot.real
        val secondRoot = secondRoot.real
        val rootDifference = firstRoot - secondRoot

        // The coefficients are chosen so that x(0) = initialPosition and x'(0) =
        // secondCoefficient·firstRoot + firstCoefficient·secondRoot = initialVelocity.
        val firstCoefficient =
            (firstRoot * initialPosition - initialVelocity) / rootDifference
        val secondCoefficient = initialPosition - firstCoefficient

        // Times at which each term alone decays to delta; the later one is the estimate.
        val firstTermTime = ln(abs(delta / secondCoefficient)) / firstRoot
        // A zero coefficient makes its time infinite, so only finite times compete for the
        // maximum.
        var settleTime = ln(abs(delta / firstCoefficient)) / secondRoot
        if (firstTermTime.isFinite()) {
            settleTime = if (settleTime.isFinite()) max(firstTermTime, settleTime) else firstTermTime
        }

        // Time of the extremum, where the derivative vanishes.
        val scaledSecondCoefficient = secondCoefficient * firstRoot
        // This solves x'(t) = 0. A negative log argument gives NaN, which means the curve has no
        // extremum.
        val extremumTime =
            ln(scaledSecondCoefficient / (-firstCoefficient * secondRoot)) / (secondRoot - firstRoot)
        var target = delta
        // With an extremum at a positive time, an overshoot reaching −delta or beyond means the
        // curve settles from below. Target then stays delta, and Newton solves x(t) = −delta
        // starting from the inflection point. A smaller overshoot flips target, and Newton solves
        // x(t) = delta instead.
        if (!extremumTime.isNaN() && !(extremumTime <= 0.0)) {
            if (!(extremumTime > 0.0) ||
                !(-evaluateOverdampedPosition(
                    secondCoefficient,
                    firstRoot,
                    extremumTime,
                    firstCoefficient,
                    secondRoot
                ) < target)
            ) {
                // Start the search from the inflection point.
                settleTime =
                    ln(-(firstCoefficient * secondRoot * secondRoot) / (scaledSecondCoefficient * firstRoot)) /
                        rootDifference
            } else {
                if (firstCoefficient > 0.0 && secondCoefficient < 0.0) {
                    settleTime = 0.0
                }
                target = -target
            }
        } else {
            // Without a positive extremum, the curve falls toward zero from above, so Newton
            // solves x(t) = delta.
            target = -target
        }

        // Stop if the derivative already vanishes at the estimate.
        val firstSlopeTerm = exp(firstRoot * settleTime) * scaledSecondCoefficient
        val scaledFirstCoefficient = firstCoefficient * secondRoot
        // Each Newton step divides by x'(t), so a near-zero slope returns the estimate as it
        // stands.
        if (abs(firstSlopeTerm + exp(secondRoot * settleTime) * scaledFirstCoefficient) < 1e-4) {
            return settleTime
        }

        // Newton's method on x(t) + target = 0.
        var residual = Double.MAX_VALUE
        var iterations = 0
        // The loop stops once a step moves the time by less than 0.001 s, or after 100 steps.
        while (residual > 0.001 && iterations < 100) {
            ++iterations
            val firstExponent = firstRoot * settleTime
            val firstTerm = exp(firstExponent) * secondCoefficient
            val secondExponent = secondRoot * settleTime
            val nextTime = settleTime -
                (firstTerm + exp(secondExponent) * firstCoefficient + target) /
                (exp(firstExponent) * scaledSecondCoefficient + exp(secondExponent) * scaledFirstCoefficient)
            residual = abs(settleTime - nextTime)
            settleTime = nextTime
        }
        return settleTime
    }

    /**
     * Computes c1·e^(r1·t) + c2·e^(r2·t); solveOverdamped passes its secondCoefficient in the
     * firstCoefficient slot to match its curve.
     */
    @JvmStatic
    public fun evaluateOverdampedPosition(
        firstCoefficient: Double,
        firstRoot: Double,
        time: Double,
        secondCoefficient: Double,
        secondRoot: Double
    ): Double {
        return firstCoefficient * exp(firstRoot * time) + secondCoefficient * exp(secondRoot * time)
    }

    /*
    Settle time of an underdamped spring: the time at which the envelope
    sqrt(c1^2 + c2^2) * e^(rt) falls to delta.
     */
    @JvmStatic
    public fun solveUnderdampedTime(
        firstRoot: ComplexNumber,
        initialPosition: Double,
        initialVelocity: Double,
        delta: Double
    ): Double {
        val r = firstRoot.real

        val coefficient1 = initialPosition
        // Position is e^(rt)·(c1·cos ωt + c2·sin ωt), with ω the imaginary part; this c2 makes
        // x'(0) equal initialVelocity.
        val coefficient2 = (initialVelocity - r * initialPosition) / firstRoot.imaginary

        // Amplitude of the envelope.
        val rootBound = sqrt(coefficient1 * coefficient1 + coefficient2 * coefficient2)

        // delta = rootBound * e^(rt)
        val result = ln(delta / rootBound) / r
        // Example: stiffness 100, damping 0.5, position 1, velocity 0 and delta 0.01 give r = −5,
        // c2 ≈ 0.577 and an envelope of about 1.155, so ln(0.00866)/−5 ≈ 0.95 s. A delta above the
        // envelope makes the result negative.
        return result
    }

    /*
    Settle time of a critically damped spring:
    x(t) = (initialPosition + c2 * t) * e^(rt)
     */
    @JvmStatic
    public fun solveCriticallyDamped(
        firstRoot: ComplexNumber,
        initialPosition: Double,
        initialVelocity: Double,
        delta: Double
    ): Double {
        val r = firstRoot.real
        val scaledPosition = r * initialPosition
        // For positive stiffness, r is the double root −sqrt(stiffness), and c2 makes x'(0) = c2 +
        // r·initialPosition equal initialVelocity.
        val c2 = initialVelocity - scaledPosition

        // Time at which the constant term alone decays to delta.
        var settleTime = ln(abs(delta / initialPosition)) / r

        // Fixed-point iteration for the time at which c2 * t * e^(rt) reaches delta.
        val logTarget = ln(abs(delta / c2))
        var linearTermExponent = logTarget
        for (i in 0 until 6) {
            // Sets u = r·t and solves u = ln|delta/c2| − ln|u/r|, which is c2·t·e^(rt) = delta
            // rearranged, using six fixed iterations.
            linearTermExponent = logTarget - ln(abs(linearTermExponent / r))
        }
        val linearTermTime = linearTermExponent / r

        // A zero initialPosition makes the first estimate infinite, which leaves only the
        // linear-term time.
        if (!settleTime.isFinite()) {
            settleTime = linearTermTime
        } else if (linearTermTime.isFinite()) {
            settleTime = max(settleTime, linearTermTime)
        }

        // Time of the extremum, where the derivative vanishes.
        val extremumTime = -(scaledPosition + c2) / (r * c2)
        val extremumExponent = r * extremumTime
        val extremumPosition =
            exp(extremumExponent) * initialPosition + c2 * extremumTime * exp(extremumExponent)
        var target = delta
        if (!extremumTime.isNaN() && !(extremumTime <= 0.0)) {
            // The choice is the same as in the overdamped case; −2/r − initialPosition/c2 is the
            // inflection point, where x''(t) = 0.
            if (!(extremumTime > 0.0) || !(-extremumPosition < target)) {
                settleTime = -(2.0 / r) - initialPosition / c2
            } else {
                if (c2 < 0.0 && initialPosition > 0.0) {
                    settleTime = 0.0
                }
                target = -target
            }
        } else {
            target = -target
        }

        // Newton's method on x(t) + target = 0.
        var residual = Double.MAX_VALUE
        var iterations = 0
        // Runs Newton on x(t) + target, using x'(t) = ((1 + rt)·c2 + r·initialPosition)·e^(rt),
        // with the same 0.001 s and 100-step limits.
        while (residual > 0.001 && iterations < 100) {
            ++iterations
            val exponent = r * settleTime
            val nextTime = settleTime -
                ((initialPosition + c2 * settleTime) * exp(exponent) + target) /
                (((1 + exponent) * c2 + scaledPosition) * exp(exponent))
            residual = abs(settleTime - nextTime)
            settleTime = nextTime
        }
        return settleTime
    }
}
