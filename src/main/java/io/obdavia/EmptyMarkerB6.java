/*
 * Final class with no fields or methods, holding no state or behavior.
 */
package io.obdavia;

public final class EmptyMarkerB6 {
}
