/*
 * Declares a marker interface that adds nothing to ScopeMarker.
 */
package io.obdavia

public interface ContextMarker : ScopeMarker
