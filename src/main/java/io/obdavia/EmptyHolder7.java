/*
 * Declares a final class with no members or behavior.
 */
package io.obdavia;

public final class EmptyHolder7 {
}
