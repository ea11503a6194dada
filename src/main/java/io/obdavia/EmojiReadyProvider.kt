/*
 * Exposes whether EmojiCompat is ready as a Compose state. If loading has already succeeded, the
 * state is a constant true. If not, it is a false state that an init callback flips to true. If
 * EmojiCompat is not configured, it is a constant false. The result is cached in emojiReady, which
 * the callback replaces once loading finishes or fails.
 */
package io.obdavia

import androidx.compose.runtime.MutableState

import androidx.emoji2.text.EmojiCompat

internal class EmojiReadyProvider : EnabledStateSource {

    private var emojiReady: State<Boolean>? = if (EmojiCompat.isConfigured()) createReadyFuture() else null

    override fun getEnabledFlow(): State<Boolean> {
        // If EmojiCompat was configured only after construction, the state is created here on
        // first use and then cached.
        emojiReady?.let { return it }
        return if (EmojiCompat.isConfigured()) {
            createReadyFuture().also {
                emojiReady = it
            }
        } else {
            EmojiStatusDefaults.falseState() // Emoji isn't supported using this EmojiCompat util.
        }
    }

    private fun createReadyFuture(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        return if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            ImmutableBoolState(true)
        } else {
            mutableStateOf(false).also { mutableState ->
                emojiCompat.registerInitCallback(EmojiInitCallback(mutableState, this))
            }
        }
    }

    private class EmojiInitCallback(
        private val loadedState: MutableState<Boolean>,
        private val owner: EmojiReadyProvider
    ) : EmojiCompat.InitCallback() {
        override fun onInitialized() {
            loadedState.value = true
            owner.emojiReady = ImmutableBoolState(true)
        }
        override fun onFailed(throwable: Throwable?) {
            // A state already handed out stays false, and later calls get the shared false state.
            owner.emojiReady = EmojiStatusDefaults.falseState()
        }
    }
}
