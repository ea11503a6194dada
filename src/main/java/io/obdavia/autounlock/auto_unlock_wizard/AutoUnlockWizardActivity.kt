/*
 * Hosts the auto unlock wizard. It reads an authorization id and an origin from the launching
 * intent, then seeds the shared AutoUnlockViewModel with that authorization, its PIN and a new
 * report. Next it builds the navigation graph, which starts at the intro screen while authEvents
 * is null and at the conditions screen otherwise. Back presses, including the toolbar up arrow, go
 * first to the visible fragment when it implements BackHandler. Permission results are passed on
 * to PermissionUtils.
 */
package io.obdavia.autounlock.auto_unlock_wizard

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.ActivityAutoUnlockWizardBinding
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.AutoUnlockViewModel
import io.obdavia.BackHandler
import io.obdavia.BaseNavActivity
import io.obdavia.NavGraphIds
import io.obdavia.PermissionUtils
import io.obdavia.ResourceIds9
import io.obdavia.TextChangeListener
import io.obdavia.TransitionAnimations
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel
import io.obdavia.ui.fragment.PinRequestFragment

class AutoUnlockWizardActivity : BaseNavActivity(), PinRequestFragment.SecurityPinRequester, TextChangeListener {

	companion object

	private lateinit var binding: ActivityAutoUnlockWizardBinding
	private val viewModel by viewModels<AutoUnlockViewModel>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityAutoUnlockWizardBinding.inflate(layoutInflater)
		setContentView(binding.root)

		// Missing extras default to 0. When getById returns null, the seeding below is skipped.
		val authId = intent.getIntExtra("nukiId", 0)
		val origin = intent.getIntExtra("origin", 0)

		val auth = AuthorizationStore.getById(authId)

		viewModel.selectedIndex = origin

		// A recreated activity gets the same view model, so this check keeps it from replacing a
		// report that is already under way.
		if (auth != null && viewModel.reportEvents.value == null)
			beginReport(auth)

		val navController = findNavController(ResourceIds9.nav_host_auto_unlock_wizard)
		// The graph is inflated here so that its start destination can be chosen before setGraph.
		// setGraph then hands the intent extras to that destination as arguments.
		val graph = with(navController.navInflater) {
			inflate(NavGraphIds.autoUnlockWizard)
		}.also { navGraph ->
			navGraph.setStartDestination(
				when (viewModel.authEvents.value) {
					null -> ResourceIds9.autoUnlockIntroFragment
					else -> ResourceIds9.autoUnlockConditionsFragment
				}
			)
		}

		navController.setGraph(graph, intent.extras)

		setupToolbar()
	}

	override fun onTextChanged2(title: CharSequence) {
		setTitle(title)
	}

	override fun startSecurityPin(
		auth: Authorization?,
		requestCode: Int,
		requestIdentifier: Int
	) {
	}

	private fun beginReport(
		auth: Authorization
	) {
		viewModel.setAuth(auth)
		viewModel.setPin(auth.securityPin)
		viewModel.setReport(AutoUnlockReportModel().also { it.auth = auth })
	}

	override fun finish() {
		super.finish()

		// This runs after super.finish, so each finish() call plays the shared enter and exit
		// animations instead of the default ones.
		overridePendingTransition(TransitionAnimations.enterAnimation, TransitionAnimations.exitAnimation)
	}

	private fun setupToolbar() {
		setSupportActionBar(binding.toolbarLayout.toolbar)
		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			setDisplayShowHomeEnabled(true)
		}
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		PermissionUtils.handleResult(this, permissions, grantResults, requestCode)
	}

	/**
	 * Does nothing when PermissionUtils reports the permissions as already held. The answer
	 * arrives through onRequestPermissionsResult.
	 */
	fun requestLocationPermission() {
		if (!PermissionUtils.hasPermissions(this))
			PermissionUtils.requestPermissions(this)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				onBackPressed()
				return true
			}
		}

		return super.onOptionsItemSelected(item)
	}

	override fun onBackPressed() {
		// Let the current fragment of the nav host handle the back press
		// if it can, else fall back to the default behaviour

		val navHost = supportFragmentManager.findFragmentById(ResourceIds9.nav_host_auto_unlock_wizard) as NavHostFragment
		// Assumes the nav host holds at least one child fragment and treats the first one as the
		// current screen.
		val navFragment = navHost.childFragmentManager.fragments[0]

		if (navFragment is BackHandler)
			navFragment.handleBackPress()
		else
			super.onBackPressed()
	}
}
