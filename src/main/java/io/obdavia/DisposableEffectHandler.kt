/*
 * Runs a disposable effect when Compose remembers this observer and disposes the stored result
 * once it is forgotten; that stored result is the only state linking the two callbacks.
 */
package io.obdavia

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.RememberObserver

internal class DisposableEffectHandler(
    private val effect: DisposableEffectScope.() -> DisposableEffectResult,
) : RememberObserver {

    private var disposable: DisposableEffectResult? = null

    override fun onRemembered() {
        with(EffectsKt.disposableEffectScope()) {
            disposable = this.effect()
        }
    }

    override fun onAbandoned() {
    }

    override fun onForgotten() {
        disposable?.dispose()
        // Clearing the result makes any later forget call do nothing.
        disposable = null
    }

}
