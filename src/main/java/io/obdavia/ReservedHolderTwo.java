package io.obdavia;

/**
 * Has no members or constructors of its own, and final prevents extension.
 */
public final class ReservedHolderTwo {
}
