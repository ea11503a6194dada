package io.obdavia.battery_wizard.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.BaseActivity
import io.obdavia.SecurityCodeDialog
import io.obdavia.R
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel

/**
 * Hosts the battery wizard: picking the smart lock (when none is given), checking its battery statistics,
 * choosing the battery type and the report.
 */
class BatteryWizardActivity : BaseActivity() {

    companion object {
        private const val EXTRA_NUKI_ID = "auth_nuki_id"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, nukiId: Int, transitionAnimation: TransitionAnimation? = null) {
            context.startActivity(
                Intent(context, BatteryWizardActivity::class.java)
                    .putExtra(EXTRA_NUKI_ID, nukiId)
                    .putExtra(BaseActivity.EXTRA_TRANSITION_ANIMATION, transitionAnimation)
            )
        }
    }

    private val viewModel: BatteryWizardActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_battery_wizard)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val nukiId = intent.getIntExtra(EXTRA_NUKI_ID, 0)
        if (savedInstanceState == null) {
            viewModel.initForDevice(nukiId)
        }
        supportActionBar?.setTitle(viewModel.getTitleResId())

        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        if (savedInstanceState == null) {
            val graph = host.navController.navInflater.inflate(R.xml.nav_battery_wizard)
            graph.setStartDestination(
                if (nukiId == 0) R.id.batteryWizardSelectSLDeviceFragment else R.id.batteryWizardSelectBatteryTypeFragment
            )
            host.navController.setGraph(graph, intent.extras)
        }
        // A lock picked in the flow changes the title
        viewModel.getWizardDataLiveData().observe(this, Observer<Any?> { supportActionBar?.setTitle(viewModel.getTitleResId()) })
        // The lock refused the PIN the phone holds for it (none stored): it is asked for (kept on the phone when the switch
        // says so), and the statistics are read again with it. Fewer than four days of statistics lead to the no-data page
        viewModel.getStateLiveData().observe(this) { state ->
            if (state is BatteryWizardActivityViewModel.UiState.ErrorBadPin) {
                SecurityCodeDialog.PinDialogBuilder(this).setCodeLength(state.requiredPinLength).setRequireCode(true).setShowSwitch(true)
                    .setCodeListener { viewModel.saveAdminPin(it) }
                    .setConfirmListener { viewModel.applyPinToDevice(it); viewModel.fetchDailyStatistics() }
                    .create().show()
            } else if (state is BatteryWizardActivityViewModel.UiState.ErrorNotEnoughData) {
                host.navController.navigate(R.id.batteryWizardGenerateReportNoDataFragment)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
