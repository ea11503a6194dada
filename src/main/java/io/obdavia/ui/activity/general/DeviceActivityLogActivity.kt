/*
 * Hosts a device's activity log screens inside a navigation host fragment. The launching intent,
 * built by start, carries a device id and a security PIN. onCreate passes both to the view model
 * and asks it which log screen to open first, finishing when there is none. The log fragments call
 * back through the implemented interfaces. PIN requests open a dialog whose result goes back to
 * the requesting log fragment, firmware updates launch another activity, resolution URLs navigate
 * to a browser destination, and title changes set the activity title.
 */
package io.obdavia.ui.activity.general

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import org.apache.log4j.Logger
import io.obdavia.BaseActivity
import io.obdavia.DeviceActivityLogBinding
import io.obdavia.DeviceActivityLogViewModel
import androidx.navigation.Navigation
import io.obdavia.R
import io.obdavia.Authorization
import org.apache.log4j.TaggedLogger
import io.obdavia.firmware.FirmwareUpdateActivity
import io.obdavia.TitleHost
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.BaseSettingsFragment
import io.obdavia.ui.fragment.door.DoorActivityLogFragment
import io.obdavia.ui.fragment.keyturner.KeyturnerActivityLogFragment
import io.obdavia.ui.fragment.opener.OpenerActivityLogFragment

class DeviceActivityLogActivity : BaseActivity(), KeyturnerActivityLogFragment.ActivityCallback, DoorActivityLogFragment.ActivityLogCallback,
    OpenerActivityLogFragment.LogStateListener, TitleHost, BaseSettingsFragment.SettingsCallback {
    private val logger: Logger = TaggedLogger.getLogger(DeviceSettingsActivity::class.java, "ui")
    val viewModel: DeviceActivityLogViewModel by viewModels()
    lateinit var binding: DeviceActivityLogBinding

    // First child fragment of the navigation host
    private fun findActivityLogFragment(): Fragment? {
        // Looks up the navigation host by its container id and takes the first fragment of its
        // child manager, which is the log screen currently shown. It yields null when the host
        // fragment is not found.
        return supportFragmentManager.findFragmentById(R.id.deviceActivityLogFragment)?.childFragmentManager?.fragments?.get(0)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    override fun askSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int) {
        showSecurityPinDialog(auth, requestCode, requestIdentifier, false)
    }

    override fun askNewSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int) {
        showSecurityPinDialog(auth, requestCode, requestIdentifier, true)
    }

    /**
     * Both PIN callbacks end up here. The flag decides whether the dialog asks for the existing
     * PIN or for a new one.
     */
    private fun showSecurityPinDialog(auth: Authorization, requestCode: Int, requestIdentifier: Int, askForNewPin: Boolean) {
        val navDummy = supportFragmentManager.findFragmentById(R.id.deviceActivityLogFragment)
        val askSecurityPinFragment = AskSecurityPinDialogFragment.newInstance(auth, requestIdentifier, askForNewPin)
        // The request code comes back with the dialog's result to the log fragment, so that
        // fragment can tell its pending requests apart.
        askSecurityPinFragment.setTargetFragment(findActivityLogFragment(), requestCode)
        // The dialog is shown on the host's child fragment manager, the same manager that holds
        // its target fragment.
        askSecurityPinFragment.show(navDummy!!.childFragmentManager, "askSecurityPin")
    }

    override fun updateTitle(title: CharSequence) {
        setTitle(title)
    }

    /**
     * Hands the same device id and PIN to the firmware update screen and marks the origin as
     * OTHER.
     */
    override fun startFirmwareUpdate(nukiId: Int, securityPin: Int) {
        startActivity(
            FirmwareUpdateActivity.createIntent(
                this,
                nukiId,
                securityPin,
                FirmwareUpdateActivity.Origin.OTHER
            )
        )
    }

    override fun openResolutionUrl(nukiId: Int, resolutionUrl: String) {
        if (logger.isDebugEnabled) {
            logger.debug("Opening resolution url for activity log item")
        }
        // The device id and the URL travel as navigation arguments to the browser destination.
        val args = Bundle().apply {
            putInt("nukiId", nukiId)
            putString("resolutionUrl", resolutionUrl)
        }
        Navigation.findNavController(this, R.id.deviceActivityLogFragment).navigate(R.id.toBrowserActivity, args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent == null || !intent.hasExtra("nukiId")) {
            finish()
        }
        // A missing extra falls back to 0 for both the id and the PIN.
        val nukiId = intent.getIntExtra("nukiId", 0)
        val securityPin = intent.getIntExtra("securityPin", 0)
        viewModel.setNukiId(nukiId)
        viewModel.setSecurityPin(securityPin)
        binding = DeviceActivityLogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The graph is set only on first creation. After recreation, the navigation controller
        // restores its own graph and back stack.
        if (savedInstanceState == null) {
            // -1 means there is no start destination for this device
            val deviceType = viewModel.getStartDestination()
            if (deviceType == -1) {
                finish()
            } else {
                val navController = Navigation.findNavController(this, R.id.deviceActivityLogFragment)
                val graph = navController.navInflater.inflate(R.navigation.activity_log_navigation)
                // Overriding the start destination at runtime lets one graph serve every device
                // type the view model maps.
                graph.setStartDestination(deviceType)
                navController.graph = graph
            }
        }

        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Puts in the two extras that onCreate reads.
         */
        fun start(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, DeviceActivityLogActivity::class.java).apply {
                putExtra("nukiId", nukiId)
                putExtra("securityPin", securityPin)
            }
            context.startActivity(intent)
        }
    }
}
