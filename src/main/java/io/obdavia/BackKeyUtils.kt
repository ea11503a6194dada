/*
 * Returns true only when the event's key code is the back key and its mapped key also matches the
 * matcher's default key.
 */
package io.obdavia

import android.view.KeyEvent

@Suppress("NOTHING_TO_INLINE")
public inline fun KeyEvent.isBackKey(): Boolean =
    keyCode == KeyEvent.KEYCODE_BACK &&
        KeyMatcher.matches(key = KeyEventMapper.map(this), other = KeyMatcher.defaultKey)

public fun noOp() {}
