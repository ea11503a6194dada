/*
 * Stores a value in the composer's remembered slot and applies a block to it on first insertion or
 * when the value differs.
 */
package io.obdavia

import androidx.compose.runtime.Composer

@JvmInline
internal value class ComposerUpdater<T>(private val composer: Composer) {
    fun updateRemembered(value: Any?, block: Function2<T, Any?, Unit>) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }
}
