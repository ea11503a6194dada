/*
 * A final class that declares no members of its own.
 */
package io.obdavia;

public final class SyntheticReceiverArg {
}
