/*
 * Shows the battery details of one device, identified by an integer id and a PIN string that
 * arrive as intent extras written by buildIntent. onCreate reads them, connects the view model's
 * LiveData events to opening a help article or closing the screen, calls init, and then sets the
 * Compose content. The content is a toolbar plus either a progress bar while loading or a
 * navigation host. The host starts at the view model's deviceType route and moves to each type
 * emitted on typeFlow. Each route hosts a fragment or composable screen that receives the id, and
 * for most routes the PIN.
 */
package io.obdavia.battery_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.compose.AndroidFragment
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavHostController
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.ActivityComponentBase
import io.obdavia.ActivityComponentManager
import io.obdavia.AppTheme
import io.obdavia.ComponentManager
import io.obdavia.HiltViewModelFactories
import io.obdavia.GeminiBatteryDetailScreen
import io.obdavia.DeviceType
import io.obdavia.EnergyModeScreen
import io.obdavia.BatteryFragment
import io.obdavia.ProgressColor
import io.obdavia.R
import io.obdavia.TextChangeListener
import io.obdavia.Toolbar
import io.obdavia.navEnterTransition
import io.obdavia.navExitTransition
import io.obdavia.navPopEnterTransition
import io.obdavia.navPopExitTransition
import io.obdavia.battery_detail.fragments.DoorBatteryTypeDataFragment
import io.obdavia.battery_detail.fragments.OpenerBatteryTypeDataFragment
import io.obdavia.battery_detail.viewmodels.BatteryDetailActivityViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

/**
 * Implements ComponentManager so that generatedComponent exposes the Hilt component, which both
 * the injection in init and the view model factory depend on.
 */
@AndroidEntryPoint
class BatteryDetailActivity : FragmentActivity(), TextChangeListener, ComponentManager<Any> {

    /**
     * Created through defaultViewModelProviderFactory, which is overridden below, so the view
     * model comes from the Hilt activity factory.
     */
    private val viewModel by viewModels<BatteryDetailActivityViewModel>()

    /**
     * Lazy, so the manager is built on the first generatedComponent call instead of during
     * construction.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Runs when the context becomes available early in onCreate, so injected members are set
        // before the rest of onCreate uses them.
        addOnContextAvailableListener { (generatedComponent() as ActivityComponentBase).injectBatteryDetailActivity(this) }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory so that Hilt-aware view models can be created, with the framework
     * factory passed along as the fallback.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Every route is a DeviceType enum name, so the start destination and every navigate target
     * must be one of the five names declared below.
     */
    @Composable
    fun BatteryScreenNavHost(
        nukiId: Int,
        acceptedSecurePin: String,
        navController: NavHostController = rememberNavController()
    ) {
        // Read once when the host is first composed; later changes of type reach the host only
        // through typeFlow.
        val startDestination = viewModel.deviceType.name
        // The constant key starts the collection once and keeps it running while the host stays in
        // composition; null emissions are skipped.
        LaunchedEffect(key1 = "navigate") {
            viewModel.typeFlow.collect { type ->
                type?.let {
                    navController.navigate(it.name)
                }
            }
        }
        NavHost(
            navController = navController,
            startDestination = startDestination
        ) {
            composable(
                route = DeviceType.DOOR.name,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                // The PIN string is converted to an Int for the fragment arguments, so "1234"
                // becomes 1234 under the key "securityPin".
                AndroidFragment<DoorBatteryTypeDataFragment>(
                    modifier = Modifier,
                    arguments = bundleOf(
                        "nukiId" to nukiId,
                        "securityPin" to acceptedSecurePin.toInt()
                    )
                )
            }
            composable(
                route = DeviceType.OPENER.name,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                AndroidFragment<OpenerBatteryTypeDataFragment>(
                    modifier = Modifier,
                    arguments = bundleOf(
                        "nukiId" to nukiId,
                        "securityPin" to acceptedSecurePin.toInt()
                    )
                )
            }
            composable(
                route = DeviceType.KEYTURNER.name,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                AndroidFragment<BatteryFragment>(
                    modifier = Modifier,
                    arguments = bundleOf(
                        "nukiId" to nukiId,
                        "securityPin" to acceptedSecurePin.toInt()
                    )
                )
            }
            composable(
                route = DeviceType.SMART_LOCK_GEMINI_PRO_OR_ULTRA.name,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                // The callback only notifies the view model; a switch to another route happens
                // only through the typeFlow collection above.
                GeminiBatteryDetailScreen(nukiId) {
                    viewModel.showEnergyMode()
                }
            }
            composable(
                route = DeviceType.ENERGY_MODE.name,
                enterTransition = { navEnterTransition() },
                exitTransition = { navExitTransition() },
                popEnterTransition = { navPopEnterTransition() },
                popExitTransition = { navPopExitTransition() }
            ) {
                // Unlike the fragment routes, this screen gets the PIN as the raw string together
                // with the view model's messageRes.
                EnergyModeScreen(nukiId, acceptedSecurePin, viewModel.messageRes)
            }
        }
    }

    override fun onTextChanged2(title: CharSequence) {
    }

    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so -1 is reached only when the intent has no extras
        // at all.
        val nukiId = intent?.extras?.getInt("nuki_id") ?: -1
        // Returning before init means no view model work starts and no content is set for this id.
        if (nukiId == -1) {
            finish()
            return
        }
        // A missing PIN becomes "0", which the fragment routes convert to the number 0.
        val acceptedSecurePin =
            intent?.extras?.getString("secure_pin") ?: "0"

        // When the event's content is non-null, it is passed to launchArticle as the article to
        // open from this activity.
        viewModel.timestamps.observe(this) {
            it.getContentIfNotHandled()?.run {
                ZendeskHelpCenterActivity.launchArticle(this@BatteryDetailActivity, this)
            }
        }
        // Only an explicit true closes the screen; false or null content leaves it open.
        viewModel.errorSignal.observe(this) { event ->
            val handled = event.getContentIfNotHandled()
            if (handled == true) {
                finish()
            }
        }
        // Called after both observers are attached and before setContent, so the flows read below
        // already belong to the initialised view model.
        viewModel.init(nukiId)
        setContent {
            // collectAsState turns the flows into state, so a change of loading or energy mode
            // recomposes the toolbar and body.
            val loading = viewModel.loadingFlow.collectAsState()
            val isEnergyMode = viewModel.energyModeFlow.collectAsState()
            AppTheme {
                Scaffold(
                    topBar = {
                        Toolbar(
                            titleRes = R.string.battery_detail_title,
                            onBack = {
                                onBackPressed()
                            },
                            actions = {
                                // Refresh is only offered while the energy mode data is shown
                                if (isEnergyMode.value) {
                                    // Shown only while isEnergyMode is true, so a refresh can be
                                    // requested only from that state.
                                    IconButton(onClick = {
                                        viewModel.refresh()
                                    }) {
                                        Icon(
                                            imageVector = Icons.Filled.Refresh,
                                            contentDescription = null
                                        )
                                    }
                                }
                            }
                        )
                    },
                    content = { padding ->
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    top = padding.calculateTopPadding(),
                                    bottom = padding.calculateBottomPadding()
                                ),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // While loading, the navigation host leaves composition and its
                            // remembered controller is dropped, so the next time loading turns
                            // false a fresh host starts again at the current deviceType.
                            if (loading.value) {
                                LinearProgressIndicator(
                                    modifier = Modifier.fillMaxWidth(),
                                    color = ProgressColor,
                                    trackColor = MaterialTheme.colorScheme.surfaceVariant
                                )
                            } else {
                                BatteryScreenNavHost(nukiId, acceptedSecurePin)
                            }
                        }
                    }
                )
            }
        }
    }

    companion object {
        /**
         * The extra keys must match the keys that onCreate reads: "nuki_id" for the Int id and
         * "secure_pin" for the PIN string.
         */
        fun buildIntent(
            context: Context,
            nukiId: Int,
            acceptedSecurePin: String
        ): Intent {
            val intent = Intent(context, BatteryDetailActivity::class.java)
            intent.putExtra("nuki_id", nukiId)
            intent.putExtra("secure_pin", acceptedSecurePin)
            return intent
        }
    }
}
