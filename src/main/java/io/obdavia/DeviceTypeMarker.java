/*
 * Empty final class; it declares no fields, constructors or methods.
 */
package io.obdavia;

public final class DeviceTypeMarker {}
