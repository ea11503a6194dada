/*
 * Hosts the in-home delivery flow. It reads the customer and integrator ids from the intent built
 * by createIntent and passes them to an activity-scoped view model. It then installs the
 * navigation graph and reacts to view model events by navigating, finishing, showing the PIN
 * dialog or opening a help article. The flow's fragments share this same view model, so an event a
 * fragment posts, such as the enabled event, drives this activity.
 */
package io.obdavia.in_home_delivery

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import io.obdavia.ActivityInHomeDeliveryBinding
import io.obdavia.SecurityCodeDialog
import io.obdavia.InHomeDeliveryBaseActivity
import io.obdavia.LabelRes
import io.obdavia.NavGraphIds
import androidx.navigation.Navigation
import io.obdavia.ResourceIds
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel.DialogData
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class InHomeDeliveryActivity : InHomeDeliveryBaseActivity() {

    companion object {
        /**
         * These extra keys must match the ones read back in onCreate.
         */
        fun createIntent(context: Context, customerId: Int, integratorId: String): Intent =
                Intent(context, InHomeDeliveryActivity::class.java).apply {
                    putExtra("customer_id", customerId)
                    putExtra("integrator_id", integratorId)
                }
    }

    private val viewModel: InHomeDeliveryActivityViewModel by viewModels()

    private lateinit var binding: ActivityInHomeDeliveryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInHomeDeliveryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // A missing customer_id arrives as -1, and a missing integrator_id arrives as null.
        viewModel.setCustomerInfo(intent.getIntExtra("customer_id", -1), intent.getStringExtra("integrator_id"))

        val navController = Navigation.findNavController(this, ResourceIds.navHostFragment)
        // The graph is inflated and given its start destination before it is assigned, so the host
        // opens on that destination.
        navController.graph = navController.navInflater
                .inflate(NavGraphIds.inHomeDeliveryGraph)
                .apply { setStartDestination(ResourceIds.graphStartDestination) }

        viewModel.getStep().observe(this) {
            Navigation.findNavController(this, ResourceIds.navHostFragment).navigate(it)
        }
        viewModel.getEnabledEvent().observe(this) { event ->
            if (event.contentIfNotHandled != null)
                finish()
        }
        viewModel.getPinDialogEvent().observe(this) {
            showDialog(it.contentIfNotHandled ?: return@observe)
        }
        viewModel.getTimeoutEvent().observe(this){
            ZendeskHelpCenterActivity.launchArticle(this, it.contentIfNotHandled ?: return@observe)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        title = getString(LabelRes.inHomeDeliveryTitle)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * The cancel and OK actions and both code listeners come straight from DialogData, so the view
     * model owns the PIN handling. The dialog always asks for a code and its confirmation.
     */
    private fun showDialog(dialogData: DialogData) {
        SecurityCodeDialog.PinDialogBuilder(this)
                .setSwitchChecked(dialogData.enabled)
                .setRequireConfirm(true)
                .setCodeLength(dialogData.codeLength)
                .setRequireCode(true)
                .setCancelAction(dialogData.cancel)
                .setOkAction(dialogData.print)
                .setCodeListener(dialogData.setCode)
                .setConfirmListener(dialogData.setConfirmCode)
                .create()
                .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // MainScope runs on the main thread. On the closing destination the activity
                // finishes, and the back press is still dispatched after that.
                MainScope().launch {
                    Navigation.findNavController(this@InHomeDeliveryActivity, ResourceIds.navHostFragment).currentDestination?.let {
                        if (it.id == ResourceIds.closingDestination)
                            finish()
                    }
                    onBackPressedDispatcher.onBackPressed()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
