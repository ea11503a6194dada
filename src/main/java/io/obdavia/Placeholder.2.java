/*
 * Empty final class with no fields or methods and no behaviour.
 */
package io.obdavia;

public final class Placeholder {
}
