/*
 * Resolves the ViewModelStoreOwner for composables: an owner provided through the private local
 * wins, otherwise the owner attached to the current view tree is used.
 */
package io.obdavia

import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

object CompositionLocals {
    /**
     * Defaults to null, so when nothing is provided the getter falls through to the view-tree
     * lookup.
     */
    private val LocalViewModelStoreOwner: ProvidableCompositionLocal<ViewModelStoreOwner?> =
            compositionLocalOf { null }

    val current: ViewModelStoreOwner?
        @Composable
        get() = LocalViewModelStoreOwner.current ?: LocalView.current.findViewTreeViewModelStoreOwner()

    /**
     * Builds the value to hand to CompositionLocalProvider so a subtree uses this owner instead of
     * the view-tree one.
     */
    infix fun provides(viewModelStoreOwner: ViewModelStoreOwner): ProvidedValue<ViewModelStoreOwner?> {
        return LocalViewModelStoreOwner.provides(viewModelStoreOwner)
    }
}
