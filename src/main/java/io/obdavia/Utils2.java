/*
 * A final class with no declared members; it holds no state and offers no behaviour.
 */
package io.obdavia;

public final class Utils2 {}
