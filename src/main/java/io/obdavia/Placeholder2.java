/*
 * An empty final class with no fields or methods, which can't be subclassed.
 */
package io.obdavia;

public final class Placeholder2 {
}
