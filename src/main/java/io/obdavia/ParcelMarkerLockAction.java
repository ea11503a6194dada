/*
 * Empty final class with no members and no behaviour.
 */
package io.obdavia;

public final class ParcelMarkerLockAction {}
