package io.obdavia;

import java.util.BitSet;

public class CharMatcher implements CharPredicate {

  /**
   * A builder for this {@code CharMatcher}.
   */
  public static class Builder {

    /**
     * The builder's BitSet is handed to the matcher it builds without a copy. Calling allow after
     * build therefore also changes matchers already built.
     */
    public final BitSet allowedChars;

    /**
     * Constructs a new {@code Builder} with a filled list of accepted characters.
     *
     * @param allowedChars the given list of allowed characters
     */
    public Builder(BitSet allowedChars) {
      this.allowedChars = allowedChars;
    }

    /**
     * Builds this {@code CharMatcher} from the list of {@link #allowedChars}.
     *
     * @return a new instance of {@code CharMatcher}
     */
    public CharMatcher build() {
      return new CharMatcher(this);
    }

    /**
     * Adds a given character as to the {@link #allowedChars} list of this {@code Builder}.
     *
     * @param c the character to allow
     */
    public Builder allow(char c) {
      // Only bits 0 to 127 can ever be set. A non-ASCII character throws and leaves the set
      // unchanged.
      if (c > 0x7f) {
        throw new IllegalArgumentException("Can only match ASCII characters");
      }
      allowedChars.set(c);
      return this;
    }

    /**
     * Adds all ascii character from a given rage to the {@link #allowedChars} list of this {@code
     * Builder}. The range limits are inclusive.
     *
     * @param from the first char of the rage
     * @param to   the last char of the rage
     */
    public Builder allowRange(char from, char to) {
      // The loop uses an int, so a range ending at 0xFFFF cannot wrap around. If from is greater
      // than to, nothing changes. A range crossing 0x7f throws partway through, and the characters
      // below 0x80 stay set.
      for (int i = from; i <= to; i++) {
        allow((char) i);
      }
      return this;
    }

  }

  /**
   * The list of characters to match.
   *
   * <p>This list is indexed comparable to the regular ascii table (this means the 'A' is actually
   * located at the 65th bit).
   */
  public final BitSet allowedChars;

  public CharMatcher(Builder builder) {
    this.allowedChars = builder.allowedChars;
  }

  /**
   * Creates a builder to create instances of this {@code CharMatcher} with.
   *
   * @return a new {@link Builder} to use to build instances of this {@code CharMatcher}
   */
  public static Builder newBuilder() {
    return new Builder(new BitSet());
  }

  /**
   * Create a new {@link Builder} initialized with the values of the {@link #allowedChars} of this
   * {@code CharMatcher}.
   *
   * @return a new, initialized {@link Builder} to use to build instances of this {@code
   * CharMatcher}
   */
  public Builder toBuilder() {
    // The clone keeps changes made through the new builder out of this matcher.
    return new Builder((BitSet) allowedChars.clone());
  }

  /**
   * Returns {@code true} when the given character is allowed, {@code false} otherwise.
   *
   * @param c the character to check
   */
  @Override
  public boolean matches(char c) {
    // Characters above 0x7f are never set, so they always return false.
    return this.allowedChars.get(c);
  }

}
