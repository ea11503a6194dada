/*
 * Takes a manually typed SSID, a chosen security type and a password, builds a network model from
 * them, and asks the scan-and-connect view model to set up the lock's Wi-Fi with it. Listeners
 * wired in onActivityCreated store each entry as its row's summary and rerun
 * updateSubmitButtonState. The network is kept in the activity-scoped view model, and the auth and
 * security type are read from there too. Connect results arrive as one-shot events: success moves
 * to the success screen, and each failure resets the button and opens a dialog.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseFragment
import io.obdavia.Event2
import io.obdavia.R
import io.obdavia.SmartlockWifiConfigurationOtherNetworkBinding
import io.obdavia.TextChangeListener
import io.obdavia.smartlock.wifi.model.SmartlockWifiNetwork
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel.ConnectState
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel.ConnectStatus
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/*
 * Lets the user enter the SSID, security type and password of a network manually and start the Wi-Fi
 * configuration with it by pressing the submit button.
 */
internal class SmartlockWifiConfigurationOtherNetworkFragment : BaseFragment() {
    companion object

    private val logger: Logger = TaggedLogger.getLogger(SmartlockWifiConfigurationOtherNetworkFragment::class.java, "ui")
    private val activityViewModel: SmartlockWifiConfigurationActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, unlike activityViewModel, which is shared across the hosting
     * activity, so the network stored there outlives this screen.
     */
    private val scanViewModel: SmartlockWifiConfigurationScanAndConnectViewModel by viewModels()
    private lateinit var binding: SmartlockWifiConfigurationOtherNetworkBinding
    private var inputMethodManager: InputMethodManager? = null
    /**
     * Filled from R.array.security_types in onActivityCreated; getSecurityTypeCode and the choice
     * listener index into it with !!, so neither may run before that.
     */
    private var securityTypes: Array<String>? = null

    private fun handleNavigationEvent(event: Event2<ConnectStatus>) {
        // Consuming marks the event as handled; a null status falls to the empty else branch and
        // does nothing.
        val connectStatus = event.consume()
        if (logger.isDebugEnabled) logger.debug("navigation action = $connectStatus")

        when (connectStatus?.state) {
            ConnectState.WIFI_CONFIG_SUCCESS -> {
                binding.submitButton.showDone()
                findNavController().navigate(R.id.action_smartlockWifiConfigurationOtherNetworkFragment_to_smartlockWifiConfigurationSuccessFragment)
            }
            ConnectState.ERROR_CONNECT_WIFI -> {
                binding.submitButton.reset()
                showSaveDialog()
            }
            ConnectState.ERROR_WRONG_CREDENTIALS -> {
                binding.submitButton.reset()
                showConnectionErrorDialog()
            }
            else -> {}
        }
    }

    /**
     * Not cancelable, so the user must pick a button: one calls restoreNetwork, the other
     * resubmits the current inputs through submitConfiguration. Nothing is shown when the fragment
     * has no context.
     */
    private fun showSaveDialog() {
        context?.let { ctx ->
            MaterialAlertDialogBuilder(ctx)
                .setCancelable(false)
                .setTitle(R.string.smartlock_wifi_configuration_save_network_dialog_title)
                .setMessage(R.string.smartlock_wifi_configuration_save_network_dialog_message)
                .setNegativeButton(R.string.smartlock_wifi_configuration_save_network_dialog_button_label_positive) { _, _ ->
                    activityViewModel.restoreNetwork()
                }
                .setPositiveButton(R.string.smartlock_wifi_configuration_save_network_dialog_button_label_negative) { _, _ ->
                    submitConfiguration()
                }
                .show()
        }
    }

    private fun showConnectionErrorDialog() {
        context?.let { ctx ->
            MaterialAlertDialogBuilder(ctx)
                .setCancelable(false)
                .setMessage(getString(R.string.smartlock_wifi_configuration_wrong_wifi_credentials_dialog_message, activityViewModel.networkLiveData.value?.name))
                .setPositiveButton(R.string.smartlock_action_ok) { dialog, _ ->
                        dialog.dismiss()
                }.show()
        }
    }

    /**
     * Gets the code by matching the label against positions 1 to 5 of securityTypes; any other
     * label, including the one at position 0, gives 0. For example, the label at index 3 gives
     * code 3. The array needs at least six entries, because an unmatched label is compared against
     * every index up to 5.
     */
    fun getSecurityTypeCode(selectedType: String): Byte {
        return when (selectedType) {
            securityTypes!![1] -> 1
            securityTypes!![2] -> 2
            securityTypes!![3] -> 3
            securityTypes!![4] -> 4
            securityTypes!![5] -> 5
            else -> 0
        }
    }

    fun submitConfiguration() {
        binding.submitButton.showProgress()

        // Build the network from the entered SSID and the selected security type
        val network = SmartlockWifiNetwork(
            binding.ssidInput.summary,
            getSecurityTypeCode(binding.securityTypeInput.summary)
        )
        // Code 0 sends no password, so text typed before switching to that type is dropped.
        val password = if (network.type == 0.toByte()) {
            null
        } else {
            binding.passwordInput.summary
        }

        // Must come before the connect call, which passes networkLiveData.value rather than the
        // local network and throws through !! if that value or the auth value is null.
        activityViewModel.updateNetwork(network)

        scanViewModel.connectToWifi(activityViewModel.getAuthLiveData().value!!, activityViewModel.securityType, activityViewModel.networkLiveData.value!!, password)
    }

    fun updateSubmitButtonState() {
        when {
            binding.ssidInput.summary.isEmpty() -> {
                binding.submitButton.isEnabled = false
                binding.submitButton.setText(getString(R.string.smartlock_wifi_configuration_submit_button_missing_ssid))
            }
            // This check compares the label with the security_type_none string, while
            // submitConfiguration drops the password only for code 0. So the two agree only when
            // that string sits at index 0 of the array.
            !(binding.securityTypeInput.summary == getString(R.string.security_type_none)) && binding.passwordInput.summary.isEmpty() -> {
                binding.submitButton.isEnabled = false
                binding.submitButton.setText(
                    getString(R.string.smartlock_wifi_configuration_submit_button_missing_password))
            }
            else -> {
                binding.submitButton.isEnabled = true
                binding.submitButton.setText(getString(R.string.smartlock_wifi_configuration_submit_button_connect))
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        scanViewModel.connectState.observe(viewLifecycleOwner,
            Observer {
                handleNavigationEvent(it)
            })

        activityViewModel.noAuthEvents.observe(viewLifecycleOwner,
            Observer { event ->
                event.consume()?.let { noAuth ->
                    if (noAuth) {
                        activity?.finish()
                    }
                }
            })


        binding.submitButton.setOnClickListener {
            submitConfiguration()
        }

        // Both text listeners dereference this with !!, so it must be set before any text is
        // entered.
        inputMethodManager = requireContext().getSystemService()

        with(binding) {
            ssidInput.setLayout(R.layout.smartlock_wifi_configuration_ssid_name_input_item)
            passwordInput.setLayout(R.layout.smartlock_wifi_configuration_password_input_item)
            passwordInput.setSummaryDisplayMode(PasswordTransformationMethod())

            securityTypes = requireActivity().resources.getStringArray(R.array.security_types)
            securityTypeInput.setChoices(securityTypes, 0)

            ssidInput.setOnTextEnteredListener { _, string ->
                ssidInput.setSummary(string)
                updateSubmitButtonState()

                // Runs after each confirmed entry to flip the soft keyboard's state.
                inputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
            passwordInput.setOnTextEnteredListener { _, string ->
                passwordInput.setSummary(string)
                updateSubmitButtonState()

                inputMethodManager!!.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
            }
            securityTypeInput.setOnChoiceListener { _, index ->
                securityTypeInput.setChoices(securityTypes, index)
                // Hiding the password row does not clear its summary; the none-label check in
                // updateSubmitButtonState is what stops an empty password from blocking submit.
                if (securityTypes!![index] == getString(R.string.security_type_none)) {
                    passwordInput.visibility = View.GONE
                } else {
                    passwordInput.visibility = View.VISIBLE
                }

                updateSubmitButtonState()
            }


        }
        // Fires the SSID row's click handling after all listeners are attached.
        binding.ssidInput.callOnClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned here because onActivityCreated, which runs after onCreateView, reads binding
        // immediately.
        binding = SmartlockWifiConfigurationOtherNetworkBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * On every resume, pushes the connect title to the hosting activity. That activity must
     * implement TextChangeListener, or the cast fails.
     */
    override fun onResume() {
        super.onResume()
        (activity as TextChangeListener?)!!.onTextChanged2(getString(R.string.smartlock_wifi_configuration_title_other_network_button_connect))
    }
}
