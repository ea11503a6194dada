/*
 * Empty interface declaring no members; implementing it adds no behaviour.
 */
package io.obdavia;

public interface MarkerInterface3 {
}
