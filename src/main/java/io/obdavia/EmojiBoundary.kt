/*
 * Finds character boundaries in a string. It takes emoji bounds from EmojiCompat when that is
 * configured and fully loaded, and otherwise falls back to the platform character BreakIterator.
 */
package io.obdavia

import androidx.emoji2.text.EmojiCompat

import java.text.BreakIterator

fun String.nextCharacterBoundary(index: Int): Int {
    // getEmojiEnd gives -1 when no emoji covers index, which takeIf turns into a fallback.
    getEmojiCompat()?.getEmojiEnd(this, index)?.takeIf { it != -1 }?.let {
        return it
    }
    // Fall back to the platform character break iterator
    return BreakIterator.getCharacterInstance().apply { setText(this@nextCharacterBoundary) }.following(index)
}

fun String.previousCharacterBoundary(index: Int): Int {
    // Looks up the emoji holding the character just before index, clamped at 0, so an index at an
    // emoji's end yields its start.
    getEmojiCompat()?.getEmojiStart(this, maxOf(0, index - 1))?.takeIf { it != -1 }?.let {
        return it
    }
    // Fall back to the platform character break iterator
    return BreakIterator.getCharacterInstance().apply { setText(this@previousCharacterBoundary) }.preceding(index)
}

/**
 * Returns null while EmojiCompat is unconfigured, still loading or failed to load.
 */
fun getEmojiCompat(): EmojiCompat? {
    if (EmojiCompat.isConfigured()) {
        val compat = EmojiCompat.get()
        if (compat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return compat
        }
    }
    return null
}
