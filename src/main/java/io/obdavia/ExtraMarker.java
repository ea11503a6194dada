/*
 * Empty marker interface. Implementing it adds no methods or behavior.
 */
package io.obdavia;

public interface ExtraMarker {}
