/*
 * Final class with no fields, methods or behavior of its own.
 */
package io.obdavia;

public final class EmptyMarker3 {}
