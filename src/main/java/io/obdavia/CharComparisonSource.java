/*
 * Declares a character source with peek and next reads, a position, and comparison of two Position
 * values.
 */
package io.obdavia;

public interface CharComparisonSource {
    char peekChar();
    char nextChar();
    int compare(Position first, Position second);
    int position();
}
