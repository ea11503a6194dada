/*
 * Lets the user enter MQTT connection settings, passes each edit to MQTTConfigureViewModel and
 * reacts to the results it reports. The input listeners forward hostname, username, password and
 * toggle changes to the view model. The view model publishes the current config, a validity flag,
 * the saved config and one-time view states through LiveData, which onResume observes. The saved
 * config is copied into the activity-scoped MQTTSetupActivityViewModel, and that view model also
 * receives a navigation event once a save succeeds. Each error state maps to one of several
 * dialogs, and every dialog helper first resets the save button.
 */
package io.obdavia.mqtt.ui.fragment

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import io.obdavia.BaseFragment
import io.obdavia.DialogBuilder
import io.obdavia.OneTimeEvent
import io.obdavia.LayoutIds
import io.obdavia.MqttConfig
import io.obdavia.MqttConfigureBinding
import io.obdavia.ResourceIds
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.mqtt.viewmodel.MQTTConfigureViewModel
import io.obdavia.mqtt.viewmodel.MQTTSetupActivityViewModel
import io.obdavia.ui.view.settings.PasswordSettingView
import io.obdavia.ui.view.settings.TextInputSettingView
import io.obdavia.ui.view.settings.ToggleSettingView

class MQTTConfigureFragment : BaseFragment(), View.OnClickListener, TextInputSettingView.OnTextEnteredListener, PasswordSettingView.OnTextEnteredListener, ToggleSettingView.OnToggleCheckedListener {
    /**
     * Assigned in onCreateView; because it is lateinit, any access before that call throws.
     */
    private lateinit var binding: MqttConfigureBinding

    /**
     * Scoped to the hosting activity, so other screens of the setup flow share it;
     * configureViewModel below is scoped to this fragment alone.
     */
    private val setupViewModel by activityViewModels<MQTTSetupActivityViewModel>()
    private val configureViewModel by viewModels<MQTTConfigureViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MqttConfigureBinding.inflate(inflater, container, false)

       binding.mqttHostname.setLayout(LayoutIds.mqttHostnameSetting)
        binding.mqttUsername.setLayout(LayoutIds.mqttUsernameSetting)
       binding.mqttPassword.setLayout(LayoutIds.mqttPasswordSetting)
        // The summary shows the password masked, input is capped at 32 characters, and setOptional
        // lets the field stay empty.
        binding.mqttPassword.setSummaryDisplayMode(PasswordTransformationMethod())
        binding.mqttPassword.setOptional(true)
        binding.mqttPassword.setMaxInputLength(32)

       binding.mqttHostname.setOnTextEnteredListener(this)
        binding.mqttUsername.setOnTextEnteredListener(this)
       binding.mqttPassword.setOnTextEnteredListener(this)

       // All three toggles start checked. updateUi later overwrites auto discovery and locking
       // from the config, while TLS keeps this initial value in the shown code.
       binding.mqttTls.setToggleChecked(true)
       binding.mqttAutoDiscovery.setToggleChecked(true)
       binding.mqttLockingEnabled.setToggleChecked(true)

       binding.mqttTls.setOnToggleCheckedListener(this)
       binding.mqttAutoDiscovery.setOnToggleCheckedListener(this)
       binding.mqttLockingEnabled.setOnToggleCheckedListener(this)

       binding.mqttSave.setOnClickListener(this)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the fragment view model from the shared config through clearPassword, falling back
        // to a default MqttConfig when the shared one is still null.
        configureViewModel.clearPassword(setupViewModel.mqttConfig ?: MqttConfig())
    }

    override fun onResume() {
        super.onResume()

        // Authorization and security pin are copied again on every resume, before the observers
        // attach, so the view model holds the current values when save() runs.
        configureViewModel.authorization = setupViewModel.requireAuthorization()
        configureViewModel.mode = setupViewModel.securityPin

        // onResume can run many times for one view; removing existing observers first stops each
        // LiveData from gaining a duplicate observer and running its handler twice per change.
        configureViewModel.mqttConfigLiveData.removeObservers(viewLifecycleOwner)
        configureViewModel.savedConfigLiveData.removeObservers(viewLifecycleOwner)
        configureViewModel.dataValidLiveData.removeObservers(viewLifecycleOwner)
        configureViewModel.viewState.removeObservers(viewLifecycleOwner)
        // Every config emission redraws the summaries and reruns validation through updateUi.
        configureViewModel.mqttConfigLiveData.observe(viewLifecycleOwner, Observer { mqttConfig ->
            updateUi(mqttConfig)
        })
        configureViewModel.savedConfigLiveData.observe(viewLifecycleOwner, Observer { config ->
            setupViewModel.mqttConfig = config
        })
        // The save button is enabled only while the view model reports the entered data as valid.
        configureViewModel.dataValidLiveData.observe(viewLifecycleOwner, Observer { dataValid ->
           binding.mqttSave.isEnabled = dataValid
        })
        // A newly attached observer receives the latest value again; handleConfigureEvent ignores
        // an event that has already been consumed, so a dialog is not shown twice after resuming.
        configureViewModel.viewState.observe(viewLifecycleOwner, Observer { event ->
            handleConfigureEvent(event)
        })
    }

    /**
     * Only the save button is handled; the view model reports progress and outcome through
     * viewState.
     */
    override fun onClick(view: View) {
       when (view) {
            binding.mqttSave -> {
                configureViewModel.save()
            }

        }
    }

    /**
     * Password edits arrive through PasswordSettingView's own listener interface, separate from
     * the text inputs handled below.
     */
    override fun onTextEntered(view: PasswordSettingView, text: String) {
        when (view) {
           binding.mqttPassword -> {
                configureViewModel.setPassword(text)
            }

        }
    }

    override fun onTextEntered(view: TextInputSettingView, text: String) {
        when (view) {
           binding.mqttHostname -> {
                configureViewModel.setHostName(text)
            }
            binding.mqttUsername -> {
                configureViewModel.setUserName(text)
            }

        }
    }

    override fun onToggleChecked(view: ToggleSettingView, isChecked: Boolean) {
        when (view) {
           binding.mqttAutoDiscovery -> {
                configureViewModel.setAutoDiscovery(isChecked)
            }
            binding.mqttLockingEnabled -> {
                configureViewModel.setAllowLocking(isChecked)
            }

        }
    }

    /**
     * Marks the flow as reconfiguring when the loaded config is already enabled, and
     * handleConfigureEvent reads that flag on SAVED. For example, enabled = true switches the
     * button text and later posts NAVIGATE_TO_MQTT_STATE; enabled = false keeps the initial text
     * and posts NAVIGATE_TO_SUCCESS_SCREEN.
     */
    private fun updateUi(mqttConfig: MqttConfig) {
        if (mqttConfig.enabled) {
            configureViewModel.reconfiguring = true
            binding.mqttSave.setText(ResourceIds.saveButtonText)
        }
        binding.mqttHostname.setSummary(mqttConfig.hostName)
        binding.mqttUsername.setSummary(mqttConfig.userName)
        binding.mqttPassword.setSummary(mqttConfig.password)
        binding.mqttAutoDiscovery.setToggleChecked(mqttConfig.autoDiscovery)
        binding.mqttLockingEnabled.setToggleChecked(mqttConfig.lockingEnabled)
        // Validation runs after the widgets are refreshed, which updates dataValidLiveData and
        // with it the save button's enabled state.
        configureViewModel.verifyRequiredData()
    }

    /**
     * An error dialog with only an OK button, so no retry is offered. The error's internal and
     * detailed values fill the two counts, and both are null when no error is passed.
     */
    private fun showInfoDialog(error: MQTTConfigureViewModel.ErrorDetails?, @StringRes stringResourceId: Int) {
        binding.mqttSave.reset()

        DialogBuilder(activity)
                .setTitle(ResourceIds.errorTitle)
                .setMessage(stringResourceId)
                .setSecondaryCount(error?.internal)
                .setPrimaryCount(error?.detailed)
                .setPositiveButton(ResourceIds.okButton) { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
                .show()
    }

    /**
     * For errors that allow a retry: delegates to showMessageDialog with the error title, whose
     * positive button calls save() again.
     */
    private fun showErrorDialog(error: MQTTConfigureViewModel.ErrorDetails?, @StringRes stringResourceId: Int) {
        binding.mqttSave.reset()
        showMessageDialog(stringResourceId, ResourceIds.errorTitle, error)
    }

    /**
     * Same as showInfoDialog, except the positive button dismisses the dialog and then opens a
     * fixed help center article; the negative button only dismisses.
     */
    private fun showErrorWithHelpDialog(error: MQTTConfigureViewModel.ErrorDetails?, @StringRes stringResourceId: Int) {
        binding.mqttSave.reset()
        DialogBuilder(activity)
                .setTitle(ResourceIds.errorTitle)
                .setMessage(stringResourceId)
                .setSecondaryCount(error?.internal)
                .setPrimaryCount(error?.detailed)
                .setPositiveButton(ResourceIds.openHelpCenterButton) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    // help center article id
                    ZendeskHelpCenterActivity.launchArticle(requireContext(), 12947926779409L)
                }
                .setNegativeButton(ResourceIds.noButton) { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
                .show()
    }

    /**
     * The shared retry dialog. setCancelable(false) means a back press or an outside touch does
     * not close it, so the user must pick retry or no. The title is set only when one is given, so
     * the connect-failed and general cases show no title.
     */
    private fun showMessageDialog(@StringRes messageStringId: Int, @StringRes titleStringId: Int? = null, error: MQTTConfigureViewModel.ErrorDetails? = null) {
        binding.mqttSave.reset()
        val builder = DialogBuilder(requireContext())
                .setMessage(messageStringId)
                .setCancelable(false)
                .setSecondaryCount(error?.internal)
                .setPrimaryCount(error?.detailed)
                .setPositiveButton(ResourceIds.retryButton) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    // Retry reruns save() with the values the view model already holds; nothing
                    // from the form is read again here.
                    configureViewModel.save()
                }
                .setNegativeButton(ResourceIds.noButton) { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
        titleStringId?.let {
            builder.setTitle(it)
        }
        builder.create().show()
    }

    /**
     * Used when reconfiguring fails. Its only button closes the hosting activity instead of
     * returning to the form.
     */
    private fun showFinishDialog(error: MQTTConfigureViewModel.ErrorDetails?) {
        binding.mqttSave.reset()
        DialogBuilder(activity)
                .setMessage(ResourceIds.finishDialogMessage)
                .setSecondaryCount(error?.internal)
                .setPrimaryCount(error?.detailed)
                .setPositiveButton(ResourceIds.finishButton) { dialogInterface, i ->
                    dialogInterface.dismiss()
                    requireActivity().finish()
                }
                .show()
    }
    /**
     * A null result from consume() does nothing, so each OneTimeEvent leads to at most one UI
     * reaction here.
     */
    private fun handleConfigureEvent(event : OneTimeEvent<MQTTConfigureViewModel.ViewData>){
        event.consume()?.let { viewData  ->
            when (viewData.viewState) {
                MQTTConfigureViewModel.ViewState.SAVING_CONFIGURATION ->
                    binding.mqttSave.showProgress()

                // Success navigation goes through the shared view model's navigationEvents, and
                // the reconfiguring flag set in updateUi picks the destination.
                MQTTConfigureViewModel.ViewState.SAVED -> {
                    binding.mqttSave.showDone()
                    if (configureViewModel.reconfiguring) {
                        setupViewModel.navigationEvents.post(MQTTSetupActivityViewModel.NavigationDestination.NAVIGATE_TO_MQTT_STATE)
                    } else {
                        setupViewModel.navigationEvents.post(MQTTSetupActivityViewModel.NavigationDestination.NAVIGATE_TO_SUCCESS_SCREEN)
                    }
                }
                // Refused server, not authorized, timeout-like and DNS errors use the titled retry
                // dialog. Wrong credentials and a missing Wi-Fi module get a plain OK dialog. A
                // refused protocol version or identifier adds the help link.
                MQTTConfigureViewModel.ViewState.ERROR_PAIRING_BAD_PARAMETER ->
                    showErrorDialog(viewData.error, ResourceIds.errorPairingBadParameter)
                MQTTConfigureViewModel.ViewState.ERROR_NO_WIFI_MODULE_AVAILABLE ->
                    showInfoDialog(viewData.error, ResourceIds.errorNoWifiModuleAvailable)
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_REFUSED_PROTOCOL_VERSION ->
                    showErrorWithHelpDialog(viewData.error, ResourceIds.errorMqttRefusedProtocolVersion)
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_REFUSED_IDENTIFIER ->
                    showErrorWithHelpDialog(viewData.error, ResourceIds.errorMqttRefusedIdentifier)
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_REFUSED_SERVER ->
                    showErrorDialog(viewData.error, ResourceIds.errorMqttRefusedServer)
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_REFUSED_WRONG_CREDENTIALS ->
                    showInfoDialog(viewData.error, ResourceIds.errorMqttRefusedWrongCredentials)
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_REFUSED_NOT_AUTHORIZED ->
                    showErrorDialog(viewData.error, ResourceIds.errorMqttRefusedNotAuthorized)
                // Wi-Fi not connected and MQTT disconnected show the same timeout message as the
                // connect timeout itself.
                MQTTConfigureViewModel.ViewState.ERROR_WIFI_NOT_CONNECTED,
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_MQTT_DISCONNECTED,
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_CONNECT_TIMEOUT ->
                    showErrorDialog(viewData.error, ResourceIds.errorMqttConnectTimeout)
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_CONNECT_DNS_NOT_RESOLVABLE ->
                    showErrorDialog(viewData.error, ResourceIds.errorMqttConnectDnsNotResolvable)
                // Connect failures use the untitled retry dialog with error counts; ERROR_GENERAL
                // below uses the same dialog without counts.
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_CONNECT_FAILED ->
                    showMessageDialog(ResourceIds.retryDialogMessage, error = viewData.error)
                // A failed reconfiguration offers only to finish the activity, not to retry.
                MQTTConfigureViewModel.ViewState.ERROR_MQTT_RECONFIGURATION ->
                    showFinishDialog(viewData.error)
                MQTTConfigureViewModel.ViewState.ERROR_GENERAL ->
                    showMessageDialog(ResourceIds.retryDialogMessage)
                else -> {

                }
            }
        }
    }
}
