/*
 * Lists the autofocus states a camera can report, with UNKNOWN as a fallback.
 */
package io.obdavia;

public enum AutoFocusState {
  UNKNOWN,
  INACTIVE,
  SCANNING,
  PASSIVE_FOCUSED,
  PASSIVE_NOT_FOCUSED,
  LOCKED_FOCUSED,
  LOCKED_NOT_FOCUSED
}
