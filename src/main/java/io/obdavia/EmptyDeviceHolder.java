/*
 * Declares a final class with no members, carrying no state or behavior.
 */
package io.obdavia;

public final class EmptyDeviceHolder {}
