/*
 * Declares no fields, constructors or methods, so it carries no state or behaviour.
 */
package io.obdavia;

public final class NoOpHolder2 {
}
