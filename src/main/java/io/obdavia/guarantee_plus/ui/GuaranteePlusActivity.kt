/*
 * Activity that hosts the guarantee plus screens in a navigation graph. The static launchers pack
 * the device id, PIN, origin and optional guarantee code into the intent. onCreate copies the id,
 * origin and code into GuaranteePlusActivityViewModel and picks the start screen from the id.
 * After that the view model steers the activity: a true redeemSuccess moves to the redeem screen,
 * and each TextResource that navigationFlow emits is shown in an alert dialog.
 */
package io.obdavia.guarantee_plus.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.BaseActivity
import io.obdavia.GuaranteePlusInjectableActivity
import io.obdavia.R
import io.obdavia.TextResource
import io.obdavia.guarantee_plus.viewmodel.GuaranteePlusActivityViewModel
import kotlinx.coroutines.launch

/**
 * Hosts the guarantee plus screens: picking the smart lock, redeeming the guarantee code and the success
 * screen. Opened for a lock (nuki id) it starts with redeeming, else with picking the lock.
 */
class GuaranteePlusActivity : GuaranteePlusInjectableActivity() {

    companion object {
        private const val EXTRA_NUKI_ID = "nuki_id"
        private const val EXTRA_PIN = "pin"
        private const val EXTRA_GUARANTEE_ID = "guarantee_id"
        private const val EXTRA_ORIGIN = "origin"

        /**
         * Base intent holding only the id and PIN; launch and start add the origin and, for start,
         * the code.
         */
        @JvmStatic
        fun createNukiIntent(context: Context, nukiId: Int, pin: Int): Intent =
            Intent(context, GuaranteePlusActivity::class.java)
                .putExtra(EXTRA_NUKI_ID, nukiId)
                .putExtra(EXTRA_PIN, pin)

        /** Opens the flow for the lock [nukiId]; [origin] says where from (1 set-up checklist, 2 warning). */
        @JvmStatic
        @JvmOverloads
        fun launch(
            activity: Activity, nukiId: Int, pin: Int, transition: TransitionAnimation?, origin: Int = 0,
        ) {
            // Through JvmOverloads, Java callers can omit origin, which is then 0.
            activity.startActivity(
                createNukiIntent(activity, nukiId, pin)
                    .putExtra(EXTRA_ORIGIN, origin)
                    .putExtra(BaseActivity.EXTRA_TRANSITION_ANIMATION, transition)
            )
        }

        /** Opens the flow for the lock [nukiId], with the guarantee code [guaranteeId] to redeem when known. */
        @JvmStatic
        fun start(context: Context, nukiId: Int, securityPin: Int, guaranteeId: String?, aliasType: Int) {
            // aliasType is stored under the origin extra, and onCreate reads it back as
            // selectedOrigin; guaranteeId may be null.
            context.startActivity(
                createNukiIntent(context, nukiId, securityPin)
                    .putExtra(EXTRA_GUARANTEE_ID, guaranteeId)
                    .putExtra(EXTRA_ORIGIN, aliasType)
            )
        }
    }

    private val viewModel: GuaranteePlusActivityViewModel by viewModels()
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guarantee_plus)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.nuki_services_option_guarantee_plus_title)

        // Stays 0 when the extra is absent, which makes the lock picker the start screen.
        viewModel.nukiId = intent.getIntExtra(EXTRA_NUKI_ID, 0)
        viewModel.selectedOrigin = intent.getIntExtra(EXTRA_ORIGIN, 0)
        // A missing code becomes the empty string, so the view model never holds null here.
        viewModel.redeemCode = intent.getStringExtra(EXTRA_GUARANTEE_ID) ?: ""

        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = host.navController
        // Only on a fresh start, so a recreated activity keeps the back stack the NavController
        // restored.
        if (savedInstanceState == null) {
            val graph = host.navController.navInflater.inflate(R.xml.nav_guarantee_plus)
            // Any positive id, e.g. 7, starts at redeeming; 0 or a negative id starts at lock
            // selection.
            graph.setStartDestination(
                if (viewModel.nukiId > 0) R.id.guaranteePlusRedeemCodeFragment else R.id.guaranteePlusSelectSLDeviceFragment
            )
            host.navController.setGraph(graph, intent.extras)
        }

        viewModel.redeemSuccess.observe(this) { redeem ->
            if (redeem == true && navController?.currentDestination?.id != R.id.guaranteePlusRedeemCodeFragment) {
                navController?.navigate(R.id.guaranteePlusRedeemCodeFragment)
            }
        }
        // The collection is tied to lifecycleScope, so it ends when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.navigationFlow.collect { text ->
                val message = (text as? TextResource)?.let { getString(it.resId, *it.args.toTypedArray()) } ?: return@collect
                AlertDialog.Builder(this@GuaranteePlusActivity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up acts like a back press through the dispatcher.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
