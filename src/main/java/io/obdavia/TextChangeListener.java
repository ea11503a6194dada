package io.obdavia;

/**
 * Receives the updated text.
 */
public interface TextChangeListener {
    void onTextChanged2(CharSequence text);
}
