/*
 * Empty final class with no declared fields, methods or constructors.
 */
package io.obdavia;

public final class ReservedStubA {
}
