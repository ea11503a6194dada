/*
 * Holds two PrimaryConfig values and two FloatAnimationValue values as one fixed group. The
 * constructor stores each argument in its matching final field without checking for null.
 */
package io.obdavia;

public class ConfigPair {
    public final PrimaryConfig primaryFirst;
    public final PrimaryConfig primarySecond;

    public final FloatAnimationValue secondaryFirst;
    public final FloatAnimationValue secondarySecond;

    public ConfigPair(
            PrimaryConfig primaryFirst,
            PrimaryConfig primarySecond,
            FloatAnimationValue secondaryFirst,
            FloatAnimationValue secondarySecond
    ) {
        this.primaryFirst = primaryFirst;
        this.primarySecond = primarySecond;
        this.secondaryFirst = secondaryFirst;
        this.secondarySecond = secondarySecond;
    }
}
