/*
 * Marker interface with no members, so implementing it adds no methods.
 */
package io.obdavia;

public interface Marker8 {
}
