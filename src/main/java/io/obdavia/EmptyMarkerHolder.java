/*
 * Final class with no members, usable only as a type.
 */
package io.obdavia;

public final class EmptyMarkerHolder {
}
