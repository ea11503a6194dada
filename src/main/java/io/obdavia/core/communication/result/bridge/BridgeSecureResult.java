/*
 * Abstract Result subtype with no members of its own, extended by the connection-state,
 * read-config and Wi-Fi scan results.
 */
package io.obdavia.core.communication.result.bridge;

import io.obdavia.core.communication.result.Result;

public abstract class BridgeSecureResult extends Result {
}
