package io.obdavia;

/**
 * Marker interface
 */
public interface MarkerInterface4 {}
