/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package io.obdavia;

public final class FobAuthEntriesMarker {}
