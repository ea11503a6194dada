/*
 * Empty final class; it has no declared members at all.
 */
package io.obdavia;

public final class EmptyHolder24 { }
