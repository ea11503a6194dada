/*
 * Hosts the smart lock remote access screen in Compose, with
 * SmartLockGoRemoteAccessActivityViewModel supplying all state and events. Callers build the
 * launch intent with the companion factories, and onCreate reads those extras back and passes them
 * to the view model's initialize before any of its flows are collected. The composable content
 * collects the list, loading and dialog flows to render the screen. One-shot event streams from
 * the view model drive navigation, opening a service ticket screen and finishing the activity.
 */
package io.obdavia.rma.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.navigation.compose.rememberNavController
import io.obdavia.AppContext
import io.obdavia.BaseActivity
import io.obdavia.ColorResources
import io.obdavia.DialogHost
import io.obdavia.ProgressDialogHost
import io.obdavia.StringResources
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel.Role

class SmartLockGoRemoteAccessActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones read in onCreate; origin is stored as a
         * Serializable.
         */
        fun createIntent(context: Context, origin: Role, nukiId: Int) =
            Intent(context, SmartLockGoRemoteAccessActivity::class.java).apply {
                putExtra("nuki_id", nukiId)
                putExtra("origin", origin)
            }

        /**
         * Fixes the origin to REDEEM_RMA_DEEPLINK and adds the activation code, which createIntent
         * never sets, so onCreate reads null there.
         */
        fun createRedeemIntent(context: Context, nukiId: Int, activationCode: String) =
            Intent(context, SmartLockGoRemoteAccessActivity::class.java).apply {
                putExtra("nuki_id", nukiId)
                putExtra("origin", Role.REDEEM_RMA_DEEPLINK)
                putExtra("activation_code", activationCode)
            }
    }

    val viewModel: SmartLockGoRemoteAccessActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(navigationBarStyle = SystemBarStyle.dark(this.getColor(ColorResources.navigationBarScrim)))
        super.onCreate(savedInstanceState)

        // A missing nuki_id arrives as -1.
        viewModel.initialize(
            origin = if (Build.VERSION.SDK_INT >= 33) {
                intent.getSerializableExtra(
                    "origin", SmartLockGoRemoteAccessActivityViewModel.Role::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("origin") as? SmartLockGoRemoteAccessActivityViewModel.Role
            } ?: Role.SERVICES,
            selectedNukiId = intent.getIntExtra("nuki_id", -1),
            sharedPreferencesBaseId = AppContext.get().getString(
                StringResources.sharedPreferencesBaseId
            ),
            activationCode = intent.getStringExtra("activation_code")
        )

        // The activity finishes only when getContentIfNotHandled returns true; null or false leave
        // it open.
        viewModel.closeEvent().observe(this) {
            if (it.getContentIfNotHandled() == true) {
                finish()
            }
        }
        setContent {
            val items = viewModel.listItems()
                .collectAsState().value
            val loading = viewModel.isLoading()
                .collectAsState().value
            val navController = rememberNavController()
            val dialogProps = viewModel.dialogState()
                .collectAsState().value
            val progressDialogProps = viewModel.progressDialogState()
                .collectAsState().value
            // Keyed on Unit, so collection starts once and is not restarted by recomposition.
            LaunchedEffect(Unit) {
                viewModel.navigationEvents().collect { navigationEvent ->
                    navigationEvent?.let {
                        // Null events and destinations without a name are ignored; the
                        // destination's name serves as the navigation route.
                        navigationEvent.destination()?.name?.let { route ->
                            val popBackStack = navigationEvent.shouldPopBackStack()
                            navController.navigate(route) {
                                if (popBackStack) {
                                    // Clears the back stack before showing the new destination
                                    popUpTo(0)
                                }
                            }
                        }
                    }
                }
            }
            LaunchedEffect(Unit) {
                // Only true values open the ticket screen; false is ignored.
                viewModel.createServiceTicketEvents().collect { create ->
                    if (create)
                        CreateServiceTicketActivity.start(this@SmartLockGoRemoteAccessActivity, true)
                }
            }

            // The progress dialog needs non-null props that report visible, while the plain dialog
            // shows whenever its props are non-null.
            if (progressDialogProps?.isVisible() == true)
                ProgressDialogHost(progressDialogProps)
            if (dialogProps != null)
                DialogHost(dialogProps)
            SmartLockGoRemoteAccessContent(navController, items, loading)
        }
    }

}
