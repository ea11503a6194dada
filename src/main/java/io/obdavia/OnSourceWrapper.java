/*
 * ProcessingError subtype built from an ErrorStatus, adding no members.
 */
package io.obdavia;

public class OnSourceWrapper extends ProcessingError {

  public OnSourceWrapper(ErrorStatus errorStatus) {
    super(errorStatus);
  }

}
