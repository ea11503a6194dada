package io.obdavia;

/**
 * Receives the updated text: the activity's title, under the name the older screens use for {@link TitleHost}.
 */
public interface TextChangeListener extends TitleHost {
    void onTextChanged2(CharSequence text);

    @Override
    default void updateTitle(CharSequence title) {
        onTextChanged2(title);
    }
}
