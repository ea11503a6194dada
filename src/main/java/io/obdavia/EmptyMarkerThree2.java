/*
 * Declares an empty final class; it defines nothing beyond its type.
 */
package io.obdavia;

public final class EmptyMarkerThree2 {
}
