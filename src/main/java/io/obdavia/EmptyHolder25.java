/*
 * An empty final class: no fields, no methods, and it cannot be subclassed.
 */
package io.obdavia;

public final class EmptyHolder25 {}
