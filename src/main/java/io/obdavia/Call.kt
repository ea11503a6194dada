/*
 * Marker interface with no members, so implementers take on no obligations.
 */
package io.obdavia

public interface Call
