/*
 * Wraps a single Compose view in a ViewHolderContract holder; the view is set once through the
 * constructor and exposed as a public final field.
 */
package io.obdavia;

import androidx.compose.ui.platform.AbstractComposeView;

public final class ComposeViewHolder
    implements ViewHolderContract {

    public final AbstractComposeView composeView;

    public ComposeViewHolder(final AbstractComposeView composeView) {
        this.composeView = composeView;
    }
}
