/*
 * Final class declaring no fields, methods or constructors of its own.
 */
package io.obdavia;

public final class EmptyMarkerA2 {
}
