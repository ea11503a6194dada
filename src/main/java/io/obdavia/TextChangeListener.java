package io.obdavia;

/**
 * Receives the updated text: the toolbar title of a {@link TitleHost}, under the name some hosts
 * implement it by.
 */
public interface TextChangeListener extends TitleHost {
    void onTextChanged2(CharSequence text);

    @Override
    default void updateTitle(CharSequence title) {
        onTextChanged2(title);
    }
}
