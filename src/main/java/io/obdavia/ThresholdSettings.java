/*
 * Immutable holder of a step count and a float minimum and maximum.
 */
package io.obdavia;

public class ThresholdSettings {

    public final int steps;
    public final float minValue;
    public final float maxValue;

    public ThresholdSettings(int steps, float minValue, float maxValue) {
        this.steps = steps;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
