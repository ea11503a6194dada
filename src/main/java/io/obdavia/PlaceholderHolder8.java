/*
 * Declares a final class with no members of its own.
 */
package io.obdavia;

public final class PlaceholderHolder8 {

}
