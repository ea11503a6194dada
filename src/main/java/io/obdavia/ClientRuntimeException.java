/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package io.obdavia;

public final class ClientRuntimeException extends RuntimeException {
  public ClientRuntimeException(String reason) {
    super(reason);
  }
}
