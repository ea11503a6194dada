/*
 * Empty final class; it declares no fields, methods or constructors.
 */
package io.obdavia;

public final class HollowMarker {
}
