/*
 * Empty final class with no members and no behavior.
 */
package io.obdavia;

public final class ComponentStub {
}
