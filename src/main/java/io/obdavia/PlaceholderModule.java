/*
 * An empty final class with no fields or methods beyond its implicit constructor.
 */
package io.obdavia;

public final class PlaceholderModule {
}
