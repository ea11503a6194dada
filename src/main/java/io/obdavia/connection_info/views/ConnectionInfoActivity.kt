/*
 * Shows connection details for one lock, identified by the "nukiId" extra, and turns the view
 * model's navigation events into settings screens, permission requests and child activities.
 * onCreate wires everything together. It registers a Bluetooth state receiver, starts the
 * authorization load, observes permission results, navigation events and connectivity, and seeds
 * the view model with the current permission and adapter state before setting the Compose content.
 * The receiver, the permission observer and the network monitor each report into the view model,
 * which the screen renders. When the bridge setup, Wi-Fi configuration or remote access screens
 * return, each calls the view model's RMA retry.
 */
package io.obdavia.connection_info.views

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import io.obdavia.NetworkMonitor
import io.obdavia.BaseActivity
import io.obdavia.ConnectionInfoScreen
import io.obdavia.PermissionHelper
import io.obdavia.PermissionHelper.PermissionType
import io.obdavia.PermissionResult
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.flow.distinctUntilChanged
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.connection_info.viewmodels.ConnectionInfoViewModel
import io.obdavia.connection_info.viewmodels.ConnectionInfoEvent
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import kotlinx.coroutines.launch

class ConnectionInfoActivity: BaseActivity() {

    private val viewModel: ConnectionInfoViewModel by viewModels()
    /**
     * Both lateinit fields are assigned at the start of onCreate, before any observer or event
     * handler can read them.
     */
    private lateinit var permissionHelper: PermissionHelper
    private lateinit var networkMonitor: NetworkMonitor

    private val bluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any other broadcast, or a null intent, is ignored.
            if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
            val state =
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
            // Transitional states such as turning on or off, and a missing extra (-1), return
            // early, so the view model only sees settled on and off states.
            val isEnabled = when (state) {
                BluetoothAdapter.STATE_ON -> true
                BluetoothAdapter.STATE_OFF -> false
                else -> return
            }
            // The broadcast carries only the adapter state, so the BLE permission is re-read here
            // and both values are sent together.
            viewModel.onPermissionsResultReceived(hasBlePermission(), isEnabled)
        }
    }

    /**
     * The launchers are registered as property initializers, so registration happens before the
     * activity is started, as the result API requires. The result of the enable request is not
     * used; the receiver above reports the new state.
     */
    private val enableBluetoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onEnableBluetoothResult(it)
    }
    private fun onEnableBluetoothResult(activityResult: ActivityResult) {
        // Nothing to do; the Bluetooth state receiver picks up the change.
    }

    private val bridgeSetupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onBridgeSetupResult(it)
    }
    /**
     * Whatever the bridge setup returns, the view model re-runs its RMA check.
     */
    private fun onBridgeSetupResult(activityResult: ActivityResult) {
        viewModel.onRMARetryClicked()
    }

    private val wifiConfigLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onWifiConfigResult(it)
    }
    private fun onWifiConfigResult(activityResult: ActivityResult) {
        viewModel.onRMARetryClicked()
    }

    private val remoteAccessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onRemoteAccessResult(it)
    }
    private fun onRemoteAccessResult(activityResult: ActivityResult) {
        viewModel.onRMARetryClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        networkMonitor = NetworkMonitor(applicationContext)
        permissionHelper = PermissionHelper.create(this)
        // The receiver is registered before the id check, so finishing early still leaves a
        // registration for onDestroy to remove.
        registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

        // -1 marks a missing extra; createIntent below always supplies one.
        val nukiId = intent.getIntExtra("nukiId", -1)
        if (nukiId == -1) {
            finish()
            return
        }

        lifecycleScope.launch {
            viewModel.loadAuthorization(nukiId)
        }

        observePermissions()
        observeViewModel()
        observeNetworkState()
        // The observers only report later changes, so the current permission and adapter state are
        // pushed once here.
        viewModel.onPermissionsResultReceived(hasBlePermission(), isBluetoothEnabled())

        setContent {
            ConnectionInfoScreen(viewModel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bluetoothStateReceiver)
    }

    private fun observeNetworkState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collection stops below STARTED and restarts on return. distinctUntilChanged
                // passes on only real changes in connectivity.
                networkMonitor.isConnected.distinctUntilChanged().collect { isConnected ->
                    viewModel.onInternetConnectionStateChanged(isConnected)
                }
            }
        }
    }

    private fun observePermissions() {
        // An event whose content is null is skipped. Otherwise the grant result is paired with the
        // live adapter state.
        permissionHelper.permissionResult.observe(this) { event ->
            val result = event.getContent() ?: return@observe
            viewModel.onPermissionsResultReceived(
                result == PermissionResult.PermissionGranted,
                isBluetoothEnabled()
            )
        }
    }

    private fun isBluetoothEnabled(): Boolean {
        val manager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // A device with no Bluetooth adapter counts as disabled.
        return manager.adapter?.isEnabled == true
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events are handled only while the activity is at least started.
                viewModel.navigationEvents.collect(::handleNavigation)
            }
        }
    }

    private fun handleNavigation(option: ConnectionInfoEvent) {
        when (option) {
            ConnectionInfoEvent.Retry -> {
                val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
                startActivity(intent)
            }
            // Cancel re-requests the BLE scan permission; the outcome arrives through
            // observePermissions.
            ConnectionInfoEvent.Cancel -> permissionHelper.requestPermission(PermissionType.BLE_SCAN)
            ConnectionInfoEvent.Refresh -> {
                val intent = BridgeSetupActivity.newIntent(
                    this@ConnectionInfoActivity,
                    BridgeViewModel.BridgeUtmOrigin.CONNECTION_INFO
                )
                // The bridge setup screen is tagged with the connection-info origin.
                bridgeSetupLauncher.launch(intent)
            }
            ConnectionInfoEvent.Dismiss -> {
                enableBluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
            }
            is ConnectionInfoEvent.WifiSetup -> {
                // The lock id and PIN come from the event; the remaining arguments are fixed at
                // false, null and false.
                val intent = SmartlockWifiConfigurationActivity.createIntent(this@ConnectionInfoActivity, option.nukiId, option.securityPinValue, false, null, false)
                wifiConfigLauncher.launch(intent)
            }
            is ConnectionInfoEvent.PurchaseRMA -> {
                val intent = SmartLockGoRemoteAccessActivity.createIntent(
                    this@ConnectionInfoActivity,
                    SmartLockGoRemoteAccessActivityViewModel.Role.CONNECTION_INFO_SCREEN,
                    option.nukiId
                )
                remoteAccessLauncher.launch(intent)
            }
            is ConnectionInfoEvent.OpenArticle -> {
                // Opened directly rather than through a launcher, so returning from the article
                // triggers no retry.
                ZendeskHelpCenterActivity.launchArticle(
                    this@ConnectionInfoActivity,
                    option.articleId
                )
            }
        }
    }

    private fun hasBlePermission(): Boolean {
        return PermissionHelper.hasPermission(this, PermissionType.BLE_SCAN)
    }

    companion object {
        /**
         * Writes the same "nukiId" key that onCreate reads.
         */
        fun createIntent(context: Context, nukiId: Int) = Intent(context, ConnectionInfoActivity::class.java).apply {
            putExtra("nukiId", nukiId)
        }
    }
}
