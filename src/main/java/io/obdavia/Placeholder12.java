/*
 * Empty final class with no fields or methods, holding no state.
 */
package io.obdavia;

public final class Placeholder12 {
}
