/*
 * A final class with an empty body and no members.
 */
package io.obdavia;

public final class EmptyHolderTwo3 {
}
