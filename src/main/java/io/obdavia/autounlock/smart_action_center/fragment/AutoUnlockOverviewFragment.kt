/*
 * Shows and edits the auto unlock settings for the lock whose id comes from the activity-scoped
 * view model. The fragment asks the screen view model to load the overview when the view is
 * created and again on every resume. Observed overview data then sets the toggle states and
 * decides which rows are visible. Taps on toggles and rows either go to the view model or navigate
 * away. When permission data reports location services on but permissions missing,
 * checkPermissions asks for one missing permission at a time, and every result comes back through
 * onPermissionResult, which runs the chain again until nothing is missing or the user is sent to
 * app settings.
 */
package io.obdavia.autounlock.smart_action_center.fragment

import android.Manifest
import android.animation.LayoutTransition
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.App
import io.obdavia.BaseFragment
import androidx.navigation.Navigation
import io.obdavia.DataPrivacyDialog
import io.obdavia.OverviewData
import io.obdavia.PermissionUtils
import androidx.core.view.MenuHost
import io.obdavia.R
import io.obdavia.SettingsScrollBinding
import io.obdavia.ViewVisibility
import androidx.core.view.MenuProvider
import androidx.core.app.ActivityCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.activity.result.ActivityResultLauncher
import io.obdavia.autounlock.auto_unlock_wizard.AutoUnlockWizardActivity
import io.obdavia.autounlock.companion_device_api.CompanionDeviceActivity
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType
import io.obdavia.autounlock.smart_action_center.viewmodel.AutoUnlockOverviewViewModel
import io.obdavia.autounlock.smart_action_center.viewmodel.SmartActionCenterActivityViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.ui.view.settings.ToggleSettingView
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class AutoUnlockOverviewFragment : BaseFragment() {

    private val viewModel: AutoUnlockOverviewViewModel by viewModels()
    private val activityViewModel: SmartActionCenterActivityViewModel by activityViewModels()
    /**
     * Not null only between onCreateView and onDestroyView. Every binding!! below assumes a live
     * view, which holds because all listeners and observers are attached to that view or to
     * viewLifecycleOwner.
     */
    private var binding: SettingsScrollBinding? = null

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockOverviewFragment::class.java, "ui")

    companion object

    /**
     * The launchers are registered as property initializers, so registration happens while the
     * fragment is being constructed, which registerForActivityResult requires. There is one
     * launcher per permission, so each callback knows which permission its result belongs to.
     */
    private val fineLocationLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onFineLocationResult(granted) }
    private val coarseLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onCoarseLocationResult(granted) }
    private val backgroundLocationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onBackgroundLocationResult(granted) }
    private val activityRecognitionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onActivityRecognitionResult(granted) }
    private val bluetoothScanLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onBluetoothScanResult(granted) }
    private val bluetoothConnectLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> onBluetoothConnectResult(granted) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.title = getString(R.string.auto_unlock_title)
        binding = SettingsScrollBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs after the user comes back from the wizard, app settings or a system permission prompt,
     * so the overview reflects any change made there.
     */
    override fun onResume() {
        super.onResume()
        logger.info("user displays auto unlock overview")
        viewModel.loadOverview(activityViewModel.nukiId, requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing this falls back to false, so every dependent row stays hidden
        // until the first overview data arrives.
        val isAutoUnlockEnabled = arguments?.getBoolean("is_auto_unlock_enabled") ?: false
        updateAutoUnlockVisibility(isAutoUnlockEnabled)
        setupMenu()

        val nukiId = activityViewModel.nukiId
        viewModel.loadOverview(nukiId, requireContext())
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, which
        // matches the lifetime of binding.
        viewModel.overviewData.observe(viewLifecycleOwner) { data -> updateOverview(data) }
        // The permission chain starts only when location services are on and the required
        // permissions are missing.
        viewModel.permissionsData.observe(viewLifecycleOwner) { data ->
            if (data.locationServicesEnabled && !PermissionUtils.hasRequiredPermissions(context)) {
                checkPermissions()
            }
        }

        // The first toggle has two handlers. The checked listener forwards the toggle's own state
        // change, and the row click flips the state itself in onAutoUnlockRowClicked.
        binding!!.toggleFirst.setOnToggleCheckedListener { view, isChecked -> onAutoUnlockToggled(view, isChecked) }
        binding!!.underlinedText.setOnClickListener { onLearnMoreClicked() }
        binding!!.toggleFirst.setOnClickListener { onAutoUnlockRowClicked(it) }

        binding!!.toggleSecond.setOnToggleCheckedListener { view, isChecked -> onIncreasedAccuracyToggled(view, isChecked) }
        binding!!.toggleThird.setOnToggleCheckedListener { _, isChecked -> onNearbyDevicesToggled(isChecked) }

        binding!!.settingView.setOnClickListener { onDelayClicked() }
        binding!!.buttonFirst.setOnClickListener { onAccuracyInfoClicked() }
        binding!!.buttonSecond.setOnClickListener { startAutoUnlockWizard(it, nukiId) }
        binding!!.easterEggText.setOnClickListener { onStatusInfoClicked() }
        // The super-long-click entry point is registered only on API 31 and above. If createIntent
        // returns null, the gesture does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            binding!!.easterEggText.setOnSuperLongClickListener {
                // Hidden entry point to the companion device screen
                val intent = CompanionDeviceActivity.createIntent(requireContext(), activityViewModel.nukiId)
                if (intent != null) {
                    startActivity(intent)
                }
            }
        }
    }

    private fun onAutoUnlockRowClicked(view: View) {
        // Inverts the current visual state and sends that same value to the view model. For
        // example, if the toggle is checked, it becomes unchecked and changeAutoUnlockState(false)
        // is called.
        val binary = !binding!!.toggleFirst.isToggleChecked
        binding!!.toggleFirst.isToggleChecked = binary
        viewModel.changeAutoUnlockState(binary, view.context)
        // Turns on CHANGING transitions so that rows shown or hidden by the next overview update
        // animate their size changes.
        binding!!.contentLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
    }

    private fun onLearnMoreClicked() {
        ZendeskHelpCenterActivity.launchArticle(requireActivity(), 31795553869969L, false)
    }

    private fun startAutoUnlockWizard(view: View, nukiId: Int) {
        val startIntent = Intent(context, AutoUnlockWizardActivity::class.java)
        startIntent.putExtra("nukiId", nukiId)
        startActivity(startIntent)
    }

    private fun onAccuracyInfoClicked() {
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_to_status)
    }

    private fun onDelayClicked() {
        navigateToExpertSettings(ExpertSettingsSelectionType.DELAY)
    }

    /**
     * The selection type travels as a Serializable under the key "settings_selections_type", so
     * the destination must read that exact key.
     */
    private fun navigateToExpertSettings(settingsType: ExpertSettingsSelectionType) {
        val navController = NavHostFragment.findNavController(this)
        val bundle = Bundle().apply {
            putSerializable("settings_selections_type", settingsType)
        }
        navController.navigate(R.id.action_to_expert_settings_selection, bundle)
    }

    private fun onIncreasedAccuracyToggled(view: ToggleSettingView, isChecked: Boolean) {
        viewModel.changeFencingHighPowerState(isChecked, view.context)
    }

    private fun onAutoUnlockToggled(view: ToggleSettingView, isChecked: Boolean) {
        viewModel.changeAutoUnlockState(isChecked, view.context)
    }

    private fun onStatusInfoClicked() {
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_to_expert_settings)
    }

    private fun onNearbyDevicesToggled(isChecked: Boolean) {
        viewModel.changeConsiderDevicesNearbyState(isChecked)
    }

    /**
     * The order is fine location, then coarse location, then on API 29+ background location and
     * activity recognition, then on API 31+ Bluetooth scan and connect. Each branch returns after
     * starting one request, so only one dialog or system prompt is open at a time. Fine location,
     * background location and activity recognition show a rationale dialog first, while coarse
     * location and Bluetooth are requested directly. For example, on API 33 with fine and coarse
     * location granted but background location missing, the background rationale appears, OK
     * launches its request, and a grant re-enters here and moves on to the next check.
     */
    fun checkPermissions() {
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            showRationaleDialog(R.string.auto_unlock_permission_fine_location_title, R.string.auto_unlock_permission_fine_location_body, Manifest.permission.ACCESS_FINE_LOCATION)
            return
        } else if (!hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            launchPermissionRequest(Manifest.permission.ACCESS_COARSE_LOCATION)
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                showRationaleDialog(R.string.auto_unlock_permission_fine_location_title, R.string.auto_unlock_permission_background_location_body, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                return
            } else if (!hasPermission(Manifest.permission.ACTIVITY_RECOGNITION) && App.getPreferences().isFencingHighPowerMode()) {
                showRationaleDialog(R.string.auto_unlock_permission_fine_location_title, R.string.auto_unlock_permission_activity_recognition_body, Manifest.permission.ACTIVITY_RECOGNITION)
                return
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermission(Manifest.permission.BLUETOOTH_SCAN)) {
                launchPermissionRequest(Manifest.permission.BLUETOOTH_SCAN)
                return
            } else if (!hasPermission(Manifest.permission.BLUETOOTH_CONNECT)) {
                launchPermissionRequest(Manifest.permission.BLUETOOTH_CONNECT)
                return
            }
        }
        // Reached only when every check above passed. If PermissionUtils still reports a missing
        // permission, the only way forward offered is the app settings screen.
        if (PermissionUtils.hasRequiredPermissions(context)) {
            viewModel.changeAutoUnlockState(true, requireContext())
        } else {
            showOpenSettingsDialog()
        }
    }

    private fun onFineLocationResult(granted: Boolean) {
        onPermissionResult(Manifest.permission.ACCESS_FINE_LOCATION, granted)
    }

    private fun onCoarseLocationResult(granted: Boolean) {
        onPermissionResult(Manifest.permission.ACCESS_COARSE_LOCATION, granted)
    }

    private fun onBackgroundLocationResult(granted: Boolean) {
        onPermissionResult(Manifest.permission.ACCESS_BACKGROUND_LOCATION, granted)
    }

    private fun onActivityRecognitionResult(granted: Boolean) {
        onPermissionResult(Manifest.permission.ACTIVITY_RECOGNITION, granted)
    }

    private fun onBluetoothScanResult(granted: Boolean) {
        onPermissionResult(Manifest.permission.BLUETOOTH_SCAN, granted)
    }

    private fun onBluetoothConnectResult(granted: Boolean) {
        onPermissionResult(Manifest.permission.BLUETOOTH_CONNECT, granted)
    }

    /**
     * A grant re-runs the chain so the next missing permission is asked for. A refusal re-runs the
     * chain or offers app settings, depending on shouldShowRequestPermissionRationale for that permission.
     */
    private fun onPermissionResult(permission: String, granted: Boolean) {
        if (granted) {
            checkPermissions()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)) {
            checkPermissions()
        } else {
            showOpenSettingsDialog()
        }
    }

    private fun launchPermissionRequest(permission: String) {
        // The version guards match those in checkPermissions, so a launcher is used only on API
        // levels where its permission exists. A permission string not listed here is ignored.
        when (permission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> fineLocationLauncher.launch(permission)
            Manifest.permission.ACCESS_COARSE_LOCATION -> coarseLocationLauncher.launch(permission)
            Manifest.permission.ACCESS_BACKGROUND_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) backgroundLocationLauncher.launch(permission)
            Manifest.permission.ACTIVITY_RECOGNITION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) activityRecognitionLauncher.launch(permission)
            Manifest.permission.BLUETOOTH_SCAN -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) bluetoothScanLauncher.launch(permission)
            Manifest.permission.BLUETOOTH_CONNECT -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) bluetoothConnectLauncher.launch(permission)
        }
    }

    private fun hasPermission(permission: String): Boolean {
        // requireContext throws if the fragment is detached. The chain is only started from view
        // callbacks, while the fragment is attached.
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Visibility is first reset from autoUnlockEnabled, and then the rows that depend on other
     * flags are adjusted. For example, with enabled true, considerDevicesNearbyHidden false and
     * autoUnlockCheckAvailable false, the second and third toggles, the first button, the delay
     * row, the bottom layout and the status text are visible, while the second button is hidden.
     */
    private fun updateOverview(it: OverviewData) {
        binding!!.titleText.text = it.statusText
        binding!!.demoView.setData(it.autoUnlockState)
        updateAutoUnlockVisibility(it.autoUnlockEnabled)
        if (it.autoUnlockEnabled) {
            if (!it.considerDevicesNearbyHidden) {
                ViewVisibility.show(binding!!.toggleThird)
            }
            if (!it.autoUnlockCheckAvailable) {
                ViewVisibility.hide(binding!!.buttonSecond)
            }
            ViewVisibility.show(binding!!.layoutBottom)
            ViewVisibility.show(binding!!.easterEggText)
        }
        // Toggle states and the delay summary are written even when auto unlock is off, so the
        // values are already correct when the rows become visible.
        binding!!.toggleSecond.isEnabled = it.increasedAccuracyAvailable
        binding!!.settingView.setSummary(it.delaySummary)
        binding!!.toggleThird.isToggleChecked = it.considerDevicesNearby
        binding!!.toggleSecond.isToggleChecked = it.increasedAccuracy
        // The click listener is replaced on every update and captures the latest data, so the help
        // center always opens with the current categories, labels and sections.
        binding!!.cardThird.setOnClickListener { v -> onHelpCenterClicked(it, v) }
    }

    private fun onHelpCenterClicked(it: OverviewData, v: View) {
        ZendeskHelpCenterActivity.launchSection(requireContext(), it.helpCenterCategories, it.helpCenterLabels, it.helpCenterSections, it.helpCenterTitle)
    }

    /**
     * Disabling hides all seven dependent views. Enabling shows only four of them, because the
     * third toggle, the bottom layout and the status text depend on flags that only updateOverview
     * has.
     */
    private fun updateAutoUnlockVisibility(isAutoUnlockEnabled: Boolean) {
        binding!!.toggleFirst.isToggleChecked = isAutoUnlockEnabled
        if (!isAutoUnlockEnabled) {
            ViewVisibility.hide(binding!!.toggleSecond)
            ViewVisibility.hide(binding!!.toggleThird)
            ViewVisibility.hide(binding!!.buttonFirst)
            ViewVisibility.hide(binding!!.buttonSecond)
            ViewVisibility.hide(binding!!.layoutBottom)
            ViewVisibility.hide(binding!!.easterEggText)
            ViewVisibility.hide(binding!!.settingView)
        } else {
            ViewVisibility.show(binding!!.toggleSecond)
            ViewVisibility.show(binding!!.buttonFirst)
            ViewVisibility.show(binding!!.buttonSecond)
            ViewVisibility.show(binding!!.settingView)
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is OK. That always launches the system
     * request, and the system decides whether a prompt is actually shown.
     */
    private fun showRationaleDialog(titleId: Int, messageId: Int, permission: String) {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setTitle(titleId)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { _, _ -> onRationaleConfirmed(permission) }
                .show()
        }
    }

    private fun onRationaleConfirmed(permission: String) {
        launchPermissionRequest(permission)
    }

    /**
     * Cancel only dismisses the dialog. The chain then stays idle until permissionsData emits
     * again and permissions are still missing.
     */
    private fun showOpenSettingsDialog() {
        activity?.let {
            MaterialAlertDialogBuilder(it)
                .setMessage(R.string.auto_unlock_permission_open_setting_title)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.auto_unlock_permission_open_setting_confirm) { _, _ -> onOpenSettingsClicked() }
                .show()
        }
    }

    private fun onOpenSettingsClicked() {
        startActivity(PermissionUtils.createAppSettingsIntent(activity))
    }

    private fun setupMenu() {
        (requireActivity() as? MenuHost)?.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(io.obdavia.R.menu.settings_scroll_menu, menu)
                // The menu resource is shared, and the group link item does not apply to this
                // screen.
                menu.findItem(io.obdavia.R.id.create_group_link_menu_item).isVisible = false
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == io.obdavia.R.id.data_and_privacy) {
                    showDataAndPrivacyDialog()
                    return true
                }
                // Returning false lets other menu providers or the activity handle the item.
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /**
     * The dialog is shown through the parent fragment manager with the tag "dataAndPrivacy".
     */
    private fun showDataAndPrivacyDialog() {
        DataPrivacyDialog
            .newInstance(R.string.data_and_privacy_dialog_title, R.string.data_and_privacy_dialog_body)
            .show(parentFragmentManager, "dataAndPrivacy")
    }
}
