/*
 * A memberless interface with twelve parameter type slots and a result type R that extends
 * GenericMarker<R>.
 */
package io.obdavia

interface ReturningFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : GenericMarker<R> {
}
