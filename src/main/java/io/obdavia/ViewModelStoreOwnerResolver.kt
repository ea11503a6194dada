/*
 * Finds a ComponentOwner for the current composition by trying three sources in order. First comes
 * this object's own composition local. Next is an owner found from the current view through
 * findViewTreeOwner. Last is the nearest context in LocalContext's wrapper chain that is a
 * ComponentOwner. The result is null when none of them yields one.
 */
package io.obdavia

import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

object ViewModelStoreOwnerResolver {
    /**
     * Inside this object, this name shadows the imported androidx LocalViewModelStoreOwner; it is
     * null unless something provides a value.
     */
    val LocalViewModelStoreOwner = compositionLocalOf<ComponentOwner?> { null }

    @Composable
    fun resolveViewModelStoreOwner(): ComponentOwner? {
        val localOwner = LocalViewModelStoreOwner.current
        if (localOwner != null) return localOwner

        val view = LocalView.current
        val viewOwner = findViewTreeOwner(view)
        if (viewOwner != null) return viewOwner

        val context = LocalContext.current
        return context.findActivity() as? ComponentOwner
    }

    // Walks the ContextWrapper chain until a context that is an owner is found.
    private fun Context.findActivity(): Context? {
        var ctx: Context? = this
        while (ctx is ContextWrapper) {
            if (ctx is ComponentOwner) return ctx
            ctx = ctx.baseContext
        }
        return null
    }
}
