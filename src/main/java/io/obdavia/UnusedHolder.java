/*
 * Declares an empty final class that has no fields or methods.
 */
package io.obdavia;

public final class UnusedHolder {
}
