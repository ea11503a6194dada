/*
 * Declares an empty final class with no members or behaviour.
 */
package io.obdavia;

public final class PlaceholderHolder9 {}
