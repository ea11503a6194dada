package io.obdavia;

/**
 * An activity whose toolbar title its fragments set. Activities implement {@link #updateTitle};
 * {@link #setTitle} is the activity's own.
 */
public interface TitleHost {

    void updateTitle(CharSequence title);

    void setTitle(CharSequence title);

    // The same, under the names the fragments call it by.
    default void setToolbarTitle(CharSequence title) {
        updateTitle(title);
    }

    default void setTitleText(CharSequence title) {
        updateTitle(title);
    }

    default void onTextChanged(CharSequence title) {
        updateTitle(title);
    }

    default void onTextChanged2(CharSequence title) {
        updateTitle(title);
    }

    /** Marks the fragments that take part in a firmware download started from the host. */
    interface FirmwareDownloadListener {
    }
}
