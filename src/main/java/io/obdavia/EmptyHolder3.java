/*
 * Declares a final class with no members, state or behavior.
 */
package io.obdavia;

public final class EmptyHolder3 {}
