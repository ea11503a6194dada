/*
 * Hosts the box admin settings screens in a navigation graph, opened for one box id and security
 * pin passed as intent extras. onCreate hands those extras to BoxAdminSettingsActivityViewModel,
 * asks it for a start destination and builds the graph with the box id and effective pin as
 * arguments. If the view model returns -1, the activity finishes instead. After that, the view
 * model's destination LiveData drives navigation, which this activity maps to the location picker,
 * subscription management or a separate security pin activity whose returned pin goes back to the
 * view model. PIN prompts that fragments request are shown as a dialog aimed at the nav host's
 * first child fragment.
 */
package io.obdavia.ui.activity.box

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import io.obdavia.ActivityBoxAdminSettingsBinding
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.Authorization
import io.obdavia.HiltBoxAdminSettingsActivity
import io.obdavia.InjectedViewModel
import io.obdavia.R
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.TextChangeListener
import io.obdavia.securitypin.set.SetSecurityPinActivity
import io.obdavia.securitypin.set.viewmodel.SetSecurityPinActivityViewModel
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.DeviceLocationPickerFragment
import io.obdavia.ui.fragment.PinRequestFragment
import io.obdavia.ui.fragment.box.BoxManageSubscriptionsFragment
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel

class BoxAdminSettingsActivity : HiltBoxAdminSettingsActivity(), PinRequestFragment.SecurityPinRequester,
    TextChangeListener {
    companion object {
        /**
         * Puts the same extras as startManageSubscriptions but returns the intent instead of
         * starting it.
         */
        fun createManageSubscriptionsIntent(context: Context, nukiId: Int, securityPin: Int): Intent {
            val intent = Intent(context, BoxAdminSettingsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("callAction", BoxAdminSettingsActivityViewModel.Screen.MANAGE_SUBSCRIPTIONS)
            return intent
        }

        /**
         * Sends no callAction extra, so onCreate passes a null screen to setScreen.
         */
        fun startActivity(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, BoxAdminSettingsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            context.startActivity(intent)
        }

        @JvmStatic
        @InjectedViewModel
        fun startManageSubscriptions(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, BoxAdminSettingsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("callAction", BoxAdminSettingsActivityViewModel.Screen.MANAGE_SUBSCRIPTIONS)
            context.startActivity(intent)
        }
    }

    /**
     * Set in onCreate, so reading binding before then throws on the !! in its getter.
     */
    private var _binding: ActivityBoxAdminSettingsBinding? = null

    val binding: ActivityBoxAdminSettingsBinding
        get() = _binding!!

    val viewModel by viewModels<BoxAdminSettingsActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent == null || !intent.hasExtra("nukiId")) {
            finish()
        }
        _binding = ActivityBoxAdminSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val nukiId = intent.getIntExtra("nukiId", 0)
        val securityPin = intent.getIntExtra("securityPin", 0)
        // The screen extra is optional: startActivity omits it, and then the cast yields null.
        val screen = intent.getSerializableExtra("callAction") as BoxAdminSettingsActivityViewModel.Screen?
        viewModel.selectAuth(nukiId)
        viewModel.setPendingSecurityPin(securityPin)
        viewModel.setScreen(screen)
        viewModel.getDestinationLiveData().observe(this, ::onNavigationActionChange)
        // A value of -1 is treated as having no start destination, so the activity finishes
        // without building a graph.
        val destinationRes = viewModel.getTitleRes()
        if (destinationRes == -1) {
            finish()
        } else {
            val graphRes = R.navigation.box_admin_settings_graph
            val navController = R.id.nav_host_fragment
            val findNavController = findNavController(navController)
            val inflate = findNavController.navInflater.inflate(graphRes)
            val arguments = Bundle()
            // The graph arguments are read back from the view model rather than taken from the raw
            // extras.
            arguments.putInt("nukiId", viewModel.getBoxId())
            arguments.putInt("securityPin", viewModel.getEffectivePin())
            // Setting the start destination before setGraph lets the one graph open at whichever
            // screen the view model picked.
            inflate.setStartDestination(destinationRes)
            findNavController.setGraph(inflate, arguments)
        }
        setupToolbar()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        this.setTitle(R.string.box_admin_settings_title)
    }

    /**
     * Registered as a property initializer because registerForActivityResult must run before the
     * activity is started. A RESULT_OK result carries the new pin under "pin", and it falls back
     * to 0 when the extra or the whole data intent is missing.
     */
    private val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val securityPin = if (intent != null) intent.getIntExtra("pin", 0) else 0
            viewModel.setSecurityPin(securityPin)
        }
    }

    private fun findChildFragment(): Fragment? {
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) ?: return null
        val fragmentManager = fragment.childFragmentManager ?: return null
        val fragmentList = fragmentManager.fragments ?: return null
        // Returns the first fragment in the nav host's child fragment manager, which
        // startSecurityPin uses as the dialog's target.
        return fragmentList[0]
    }

    override fun startSecurityPin(
        authId: Authorization,
        requestCode: Int,
        pinAction: Int
    ) {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val securityPinDialog = AskSecurityPinDialogFragment.newInstance(authId, pinAction, false)
        // Giving the dialog a target fragment and requestCode sends its answer to that fragment
        // instead of to this activity.
        securityPinDialog.setTargetFragment(findChildFragment(), requestCode)
        securityPinDialog.show(navHostFragment!!.childFragmentManager, "askSecurityPin")
    }

    /**
     * Navigates up only when the current destination has a route. The result is navigateUp's own,
     * so false covers both a missing route and nothing to pop.
     */
    fun hasDestination(): Boolean {
        val graphRes = R.id.nav_host_fragment
        val findNavController = findNavController(graphRes)
        val currentDestination = findNavController.currentDestination
        return if (currentDestination?.route != null) {
            return findNavController(graphRes).navigateUp()
        } else {
            false
        }
    }

    /**
     * Called for each value of the view model's destination LiveData, and any value other than
     * these three is ignored.
     */
    fun onNavigationActionChange(destination: BoxAdminSettingsActivityViewModel.AdminSetting) {
        when (destination) {
            BoxAdminSettingsActivityViewModel.AdminSetting.LOCATION -> openLocationPicker()
            BoxAdminSettingsActivityViewModel.AdminSetting.SECURITY_PIN -> launchSecurityPin()
            BoxAdminSettingsActivityViewModel.AdminSetting.MANAGE_SUBSCRIPTIONS -> openManageSubscriptions()
            else -> {}
        }
    }

    fun openLocationPicker() {
        val navAction = R.id.action_location_picker
        // Builds the picker's arguments from the view model's box id and effective pin.
        val navArgs = viewModel.run {
            DeviceLocationPickerFragment.newArguments(
                getBoxId(),
                getEffectivePin(),
                false,
                false
            )
        }
        val navController = findNavController(R.id.nav_host_fragment)
        navController.navigate(navAction, navArgs)
    }

    fun openManageSubscriptions() {
        val navAction = R.id.action_manage_subscriptions
        val navArgs = viewModel.run {
            BoxManageSubscriptionsFragment.createArguments(getBoxId(), getEffectivePin())
        }
        val navController = findNavController(R.id.nav_host_fragment)
        navController.navigate(navAction, navArgs)
    }

    private fun launchSecurityPin() {
        // Does nothing until the auth LiveData holds a value, because the pin screen is opened
        // with that auth's nukiId.
        val auth = viewModel.getAuthLiveData().value ?: return
        val intent = run {
            val pending = auth.nukiId
            val securityPin = viewModel.getEffectivePin()
            val transitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
            val pinOrigin = SetSecurityPinActivityViewModel.PinOrigin.ADMIN_SETTINGS
            SetSecurityPinActivity.newIntent(
                this,
                pending,
                securityPin,
                transitionAnimation,
                pinOrigin
            )
        }
        // The result comes back through activityLauncher, which stores the new pin in the view
        // model.
        activityLauncher.launch(intent)
    }

    fun setProgressVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        // Uses GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
        binding.progressView.visibility = visibility
    }

    override fun onTextChanged2(text: CharSequence?) {
        // Mirrors the incoming text into the activity title, replacing the title that setupToolbar
        // set.
        title = text
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow, enabled in setupToolbar, is handled as a back press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
