/*
 * Declares an empty interface that adds no members to implementors.
 */
package io.obdavia

public interface Marker12
