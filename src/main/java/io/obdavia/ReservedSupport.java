/*
 * Empty final class; it declares no fields or methods and holds no state.
 */
package io.obdavia;

public final class ReservedSupport {}
