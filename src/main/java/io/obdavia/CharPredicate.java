package io.obdavia;

/**
 * Tells whether a single character is accepted.
 */
public interface CharPredicate {
  boolean matches(char c);
}
