/*
 * Empty final class with no members; only its name is declared.
 */
package io.obdavia;

public final class ParcelConstructorMarkerC {
}
