package io.obdavia

import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer

/**
 * A fun interface, so a lambda can build the recomposer for a window's root view, as
 * DEFAULT_FACTORY does.
 */
fun interface WindowRecomposerFactory {
    fun createRecomposer(windowRootView: View): Recomposer

    companion object {

        /**
         * The default [WindowRecomposerFactory], which builds the recomposer for the given root view.
         */
        val DEFAULT_FACTORY = WindowRecomposerFactory { rootView -> rootView.createLifecycleAwareWindowRecomposer() }
    }
}
