/*
 * Empty final class with no fields, methods or behavior.
 */
package io.obdavia;

public final class EmptyHolder11 {
}
