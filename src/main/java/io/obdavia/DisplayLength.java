/*
 * Four length levels, declared from FULL to SHORT, so the ordinal grows as the length shrinks.
 */
package io.obdavia;

public enum DisplayLength {
  FULL, LONG, MEDIUM, SHORT;
}
