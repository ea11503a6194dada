/*
 * Declares an empty final class with only the default constructor.
 */
package io.obdavia;

public final class EmptyMarker7 {}
