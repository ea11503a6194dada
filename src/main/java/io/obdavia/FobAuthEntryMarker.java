/*
 * Empty final class with no fields, methods or constructors declared.
 */
package io.obdavia;

public final class FobAuthEntryMarker {
}
