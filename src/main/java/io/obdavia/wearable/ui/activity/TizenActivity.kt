package io.obdavia.wearable.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import io.obdavia.ActivityComponentBase
import io.obdavia.ActivityComponentManager
import io.obdavia.ComponentManager
import io.obdavia.HiltViewModelFactories
import io.obdavia.R

/**
 * Pairs the app with Tizen watches and lists the paired ones. Its screens are injected fragments, so it
 * is an injecting entry point: the activity component is injected once a context is available and hands
 * the fragments their component.
 */
class TizenActivity : WearableSetupActivity(
    R.layout.activity_tizen, R.id.navHostFragment, R.xml.nav_tizen, R.id.tizenPairedDevicesFragment,
), ComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        addOnContextAvailableListener { (generatedComponent() as ActivityComponentBase).injectTizenActivity(this) }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    companion object {
        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, TizenActivity::class.java)
    }
}
