/*
 * Empty final class; nothing is declared inside its body at all.
 */
package io.obdavia;

public final class EmptyMarker {
}
