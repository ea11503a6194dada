/*
 * Declares an empty final class with no fields or methods.
 */
package io.obdavia;

public final class EmptyPlaceholder {

}
