/*
 * Empty final class with no members, no state and no behavior.
 */
package io.obdavia;

public final class Constants5 {}
