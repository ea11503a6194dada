/*
 * Input connection wrapper for a TextView that gives EmojiCompat the first chance at delete
 * requests, so emoji can be removed as whole units. It also lets EmojiCompat update the EditorInfo
 * when EmojiCompat is configured. Both steps go through a replaceable helper, which the
 * four-argument constructor accepts.
 */
package io.obdavia;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final TextView textView;
    public final EmojiDeleteHelper emojiHelper;

    public EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        this(textView, inputConnection, editorInfo, new EmojiDeleteHelper());
    }

    public EmojiInputConnection(TextView view, InputConnection inputConnection, EditorInfo editorInfo, EmojiDeleteHelper emojiHelper) {
        // Passing false marks the wrapper as immutable, so its target connection cannot be swapped
        // later.
        super(inputConnection, false);
        this.textView = view;
        this.emojiHelper = emojiHelper;
        emojiHelper.attachEditorInfo(editorInfo);
    }

    public final Editable getEditableText() {
        return this.textView.getEditableText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // If the helper reports the delete as handled, the short-circuit skips the wrapped
        // connection's own delete, so text is not removed twice.
        return this.emojiHelper.handleDelete(this, getEditableText(), beforeLength, afterLength, false) || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        return this.emojiHelper.handleDelete(this, getEditableText(), beforeLength, afterLength, true) || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    public static class EmojiDeleteHelper {
        public boolean handleDelete(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
            return EmojiCompat.handleDeleteSurroundingText(inputConnection, editable, beforeLength, afterLength, inCodePoints);
        }

        public void attachEditorInfo(EditorInfo editorInfo) {
            // Checking isConfigured first keeps EmojiCompat.get() from being called before
            // EmojiCompat has been set up.
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().updateEditorInfo(editorInfo);
            }
        }
    }
}
