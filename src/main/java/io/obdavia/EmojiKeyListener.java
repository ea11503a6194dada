/*
 * Wraps another KeyListener so that each key-down event goes to EmojiCompat first, which may
 * consume it. Every other KeyListener method passes straight to the wrapped listener. The filter
 * is held as a separate object, so the second constructor can supply a different one.
 */
package io.obdavia;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiKeyListener implements KeyListener {
    public final KeyListener delegate;
    public final EmojiKeyFilter emojiFilter;

    public EmojiKeyListener(KeyListener listener) {
        this(listener, new EmojiKeyFilter());
    }

    public EmojiKeyListener(KeyListener listener, EmojiKeyFilter filter) {
        this.delegate = listener;
        this.emojiFilter = filter;
    }

    @Override
    public void clearMetaKeyState(View view, Editable editable, int states) {
        this.delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public int getInputType() {
        return this.delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
        // Short-circuits: when the filter returns true, the delegate never sees that key-down.
        // Otherwise the delegate's own result is returned.
        return this.emojiFilter.handleEmojiKey(editable, keyCode, event) || this.delegate.onKeyDown(view, editable, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable editable, KeyEvent event) {
        return this.delegate.onKeyOther(view, editable, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
        return this.delegate.onKeyUp(view, editable, keyCode, event);
    }

    /**
     * Instance wrapper around EmojiCompat's static key-down handler, so the listener holds a
     * replaceable object instead of calling the static method directly.
     */
    public static class EmojiKeyFilter {
        public boolean handleEmojiKey(Editable editable, int keyCode, KeyEvent event) {
            return EmojiCompat.handleOnKeyDown(editable, keyCode, event);
        }
    }
}
