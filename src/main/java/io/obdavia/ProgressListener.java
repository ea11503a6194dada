/*
 * Callbacks taking a ParserFactory and an int, plus a boolean on state changes.
 */
package io.obdavia;

public interface ProgressListener {
    void onProgress(ParserFactory value, int value2);

    void onStateChanged(ParserFactory value, int value2, boolean value3);
}
