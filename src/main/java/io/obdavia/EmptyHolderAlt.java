/*
 * Declares a final class with no members; instances carry no state.
 */
package io.obdavia;

public final class EmptyHolderAlt
{
}
