/*
 * Empty final class with no members declared in its body.
 */
package io.obdavia;

public final class BridgeState2 {
}
