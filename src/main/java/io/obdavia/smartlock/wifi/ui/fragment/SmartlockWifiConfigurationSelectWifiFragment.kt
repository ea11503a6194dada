/*
 * Lists the WiFi networks that the smart lock reports during a scan and lets the user pick one or
 * connect to one. Once the activity exists, observers are attached to the fragment-scoped view
 * model's scan events, loading flag, connect result and connect state, and then a scan starts with
 * the auth value and security type held by the activity-scoped view model. Scan events go into the
 * list adapter, and connect-state events lead either to the success screen or to a failure dialog.
 * A connect attempt first opens the progress dialog, which the state handler later dismisses, so
 * that dialog must exist before a connect state arrives.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import androidx.activity.OnBackPressedCallback
import io.obdavia.BaseFragment
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.LabelRes
import io.obdavia.ProgressListBinding
import io.obdavia.ResourceIds9
import io.obdavia.SmartlockWifiScanListAdapter
import io.obdavia.TextChangeListener
import io.obdavia.core.communication.operation.keyturner.wifi.scan_wifi.SmartLockScanWifiEvent
import io.obdavia.smartlock.wifi.model.SmartlockWifiNetwork
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel.ConnectState
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel.ConnectStatus
import io.obdavia.ui.view.CancelableProgressDialog
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiConfigurationSelectWifiFragment : BaseFragment() {

    private val logger: Logger = TaggedLogger.getLogger(SmartlockWifiConfigurationSelectWifiFragment::class.java, "ui")

    /**
     * This view model is shared with the hosting activity and carries the chosen network, auth
     * data and security type between screens.
     */
    private val activityViewModel: SmartlockWifiConfigurationActivityViewModel by activityViewModels()
    /**
     * This view model is scoped to this fragment, so its scan and connect state lasts only as long
     * as the fragment does.
     */
    private val scanAndConnectViewModel: SmartlockWifiConfigurationScanAndConnectViewModel by viewModels()

    private lateinit var scanListAdapter: SmartlockWifiScanListAdapter
    private lateinit var binding: ProgressListBinding
    /**
     * This is assigned only in showProgressDialog, and dismissDialog reads it, so it is set only
     * after a connect attempt has started.
     */
    lateinit var dialog: CancelableProgressDialog

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The adapter receives the name of the network already stored in the activity view model,
        // or null when none is stored yet.
        scanListAdapter = SmartlockWifiScanListAdapter(this.context, this, activityViewModel.networkLiveData.value?.name)

        // Every observer uses the view lifecycle, so updates stop when the view is destroyed, even
        // if the fragment itself stays alive.
        scanAndConnectViewModel.scanEvents.observe(viewLifecycleOwner, Observer(this::scanWifiEvents))
        scanAndConnectViewModel.loading.observe(viewLifecycleOwner, Observer {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        })
        scanAndConnectViewModel.connectResult.observe(viewLifecycleOwner, Observer(this::onErrorOccurred))
        scanAndConnectViewModel.connectState.observe(viewLifecycleOwner, Observer { event ->
            handleNavigationEvent(event)
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = scanListAdapter
        // The scan starts only after the adapter is attached, so the first events land in a
        // visible list. The !! throws if the auth LiveData holds no value.
        scanAndConnectViewModel.scanWifi(activityViewModel.getAuthLiveData().value!!, activityViewModel.securityType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When enablingWifi is set, Back closes the whole activity instead of returning to the
        // previous screen. The callback is tied to this fragment's lifecycle.
        if (activityViewModel.enablingWifi) {
            requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProgressListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        (activity as TextChangeListener?)!!.onTextChanged2(getString(LabelRes.select_wifi_title))
    }

    /**
     * A null action skips all handling, and only the two connect outcomes below are acted on.
     */
    private fun handleNavigationEvent(event: Event2<ConnectStatus>) {
        val action = event.getContentIfNotHandled()
        if (logger.isDebugEnabled) {
            logger.debug("navigation action = $action")
        }

        if (action != null) {
            when (action.state) {
                ConnectState.WIFI_CONFIG_SUCCESS -> {
                    dismissDialog()

                    findNavController().navigate(ResourceIds9.action_wifi_config_success)
                }

                ConnectState.ERROR_CONNECT_WIFI -> {
                    dismissDialog()

                    // When the fragment is detached, context is null and no error dialog is shown.
                    context?.let {
                        // The dialog cannot be dismissed by tapping outside it, so the user must
                        // press one of the two buttons.
                        MaterialAlertDialogBuilder(it)
                            .setCancelable(false)
                            .setTitle(LabelRes.wifi_connect_error_title)
                            .setMessage(LabelRes.wifi_connect_error_message)
                            .setPositiveButton(LabelRes.wifi_connect_error_positive, ::retryConnect)
                            .setNegativeButton(LabelRes.wifi_connect_error_negative, ::connectSelectedNetwork)
                            .show()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * This only restores the previous network in the activity view model and starts no connection
     * from here.
     */
    private fun retryConnect(di: DialogInterface?, i: Int) {
        activityViewModel.restoreNetwork()
    }

    private fun connectSelectedNetwork(di: DialogInterface?, i: Int) {
        // This reconnects using the network stored in the activity view model, and the !! requires
        // that a network has been stored.
        connectToNetwork(activityViewModel.networkLiveData.value!!)
    }

    /**
     * The dialog is closed before leaving the screen, so it does not stay behind after navigation.
     */
    private fun navigateBackOnDismiss(di: DialogInterface?, i: Int) {
        di?.dismiss()
        findNavController().navigateUp()
    }

    private fun showProgressDialog() {
        dialog = CancelableProgressDialog(requireActivity(), null)
        dialog.showCancelable(0, LabelRes.wifi_connecting, null, activityViewModel.keyturnerId)
    }

    fun dismissDialog() {
        // If the user has already canceled the progress dialog, it is not dismissed a second time.
        if (!dialog.isCanceled) {
            dialog.dismiss()
        }
    }

    /**
     * The error dialog's only button leaves this screen through navigateBackOnDismiss.
     */
    fun onErrorOccurred(error: SmartlockWifiConfigurationScanAndConnectViewModel.ErrorDetails) {
        DialogBuilder(requireContext())
            .setCounts(error.detailedError, error.internalError)
            .setMessage(LabelRes.wifi_error_message)
            .setNegativeButton(LabelRes.wifi_error_button, ::navigateBackOnDismiss)
            .show()
    }

    fun navigateToNextScreen() {
        findNavController().navigate(ResourceIds9.action_next_screen)
    }

    fun scanWifiEvents(smartLockScanWifiEvent: SmartLockScanWifiEvent) {
        if (logger.isDebugEnabled) {
            logger.debug("scanWifiEvent received: $smartLockScanWifiEvent")
        }
        scanListAdapter.addScanWifiEvent(smartLockScanWifiEvent)
    }

    fun selectNetwork(smartlockWifiNetwork: SmartlockWifiNetwork) {
        // The selection is stored before navigating, so the next destination can read it from the
        // shared view model.
        activityViewModel.updateNetwork(smartlockWifiNetwork)
        findNavController().navigate(ResourceIds9.action_network_selected)

    }

    fun connectToNetwork(smartlockWifiNetwork: SmartlockWifiNetwork) {
        // The progress dialog is opened first so that a later connect state has a dialog to
        // dismiss.
        showProgressDialog()

        activityViewModel.updateNetwork(smartlockWifiNetwork)
        // The network is read back from the shared LiveData right after updateNetwork, rather than
        // using the argument directly.
        scanAndConnectViewModel.connectToWifi(activityViewModel.getAuthLiveData().value!!, activityViewModel.securityType, activityViewModel.networkLiveData.value!!, passphrase = "")
    }

    companion object

}
