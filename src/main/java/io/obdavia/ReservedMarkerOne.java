/*
 * Empty final class that declares no fields, methods or explicit constructors.
 */
package io.obdavia;

public final class ReservedMarkerOne {
}
