/*
 * NavController subclass that marks the lifecycle owner, back-press dispatcher and view model
 * store setters final. Each one only delegates to NavController, so subclasses can extend other
 * behavior but cannot change how these three are set.
 */
package io.obdavia

import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore

import android.content.Context
import androidx.navigation.NavController

open class NavHostController(context: Context) : NavController(context = context) {
    final override fun setLifecycleOwner(owner: LifecycleOwner) {
        super.setLifecycleOwner(owner)
    }

    final override fun setOnBackPressedDispatcher(dispatcher: OnBackPressedDispatcher) {
        super.setOnBackPressedDispatcher(dispatcher)
    }

    final override fun setViewModelStore(viewModelStore: ViewModelStore) {
        super.setViewModelStore(viewModelStore)
    }
}
