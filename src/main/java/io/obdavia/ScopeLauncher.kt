/*
 * Launches a new ScopeAction in the given scope on every start and every stop; creation does
 * nothing.
 */
package io.obdavia

import kotlinx.coroutines.CoroutineScope

class ScopeLauncher(val scope: CoroutineScope) : LifecycleCallbacks {
    override fun onCreate() {
    }

    override fun onStart() {
        CoroutineScopes.launch(scope, ScopeAction())
    }

    override fun onStop() {
        CoroutineScopes.launch(scope, ScopeAction())
    }
}
