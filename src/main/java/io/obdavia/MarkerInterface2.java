/*
 * Declares no members, so implementing it adds only the type relationship.
 */
package io.obdavia;

public interface MarkerInterface2 {
}
