/*
 * Transforms one temporal value into another and returns the result.
 */
package io.obdavia;

public interface Transformer2 {
    TemporalValue transform(TemporalValue value);
}
