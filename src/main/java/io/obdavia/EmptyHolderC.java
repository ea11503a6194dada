/*
 * Final class with no fields or methods; it cannot be subclassed.
 */
package io.obdavia;

public final class EmptyHolderC {}
