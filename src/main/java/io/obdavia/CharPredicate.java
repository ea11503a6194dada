package io.obdavia;

/**
 * Tells whether a character belongs to a set.
 */
public interface CharPredicate {
  boolean matches(char c);
}
