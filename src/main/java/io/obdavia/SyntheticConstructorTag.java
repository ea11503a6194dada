/*
 * Empty final class with no members of its own and no state.
 */
package io.obdavia;

public final class SyntheticConstructorTag {
}
