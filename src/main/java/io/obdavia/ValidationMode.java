/*
 * Three validation levels, STRICT, SMART and LENIENT, in that declared order.
 */
package io.obdavia;

public enum ValidationMode {
    STRICT,
    SMART,
    LENIENT
}
