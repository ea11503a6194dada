/*
 * Declares an empty interface with no methods to implement.
 */
package io.obdavia;

public interface Marker4 {
}
