/*
 * Lets the user enter a passphrase for a chosen Wi-Fi network and asks a scan-and-connect view
 * model to configure the smart lock with it. The network, auth data and security type come from an
 * activity-scoped view model. Connection results arrive as one-time events from a fragment-scoped
 * view model and drive the connect button's state, the error dialogs and navigation to the success
 * screen. The binding is created in onCreateView and the keyboard handler in onViewCreated, so
 * both exist before onActivityCreated wires listeners.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.FragmentConnectBinding
import io.obdavia.SmartlockWifiConfigurationEnterCredentialsFragmentBase
import io.obdavia.KeyboardHandler
import io.obdavia.OneTimeEvent
import io.obdavia.R
import io.obdavia.TextChangeListener
import io.obdavia.FragmentHelpers
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationScanAndConnectViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiConfigurationEnterCredentialsFragment : SmartlockWifiConfigurationEnterCredentialsFragmentBase() {
  /**
   * Scoped to the hosting activity; this fragment only reads the selected network, auth data and
   * security type from it.
   */
  private val activityViewModel by activityViewModels<SmartlockWifiConfigurationActivityViewModel>()

  /**
   * An ownerProducer returning this scopes the view model to this fragment rather than to the
   * activity.
   */
  val scanAndConnectViewModel: SmartlockWifiConfigurationScanAndConnectViewModel by viewModels(
        ownerProducer = { this })

  private lateinit var binding: FragmentConnectBinding
  private lateinit var keyboardHandler: KeyboardHandler

  private val logger: Logger =
        TaggedLogger.getLogger(SmartlockWifiConfigurationEnterCredentialsFragment::class.java, "ui")

  private fun handleChangeNavigationState(event: OneTimeEvent<SmartlockWifiConfigurationScanAndConnectViewModel.ConnectStatus>) {
    val action = event.getContentIfNotHandled()
    logger.debug("navigation action = $action")

    // A null content, or any other state, falls to the empty else branch and changes nothing.
    when (action?.state) {
      SmartlockWifiConfigurationScanAndConnectViewModel.ConnectState.ERROR_CONNECT_WIFI -> {
        // Takes the button out of the progress state set in submitCredentials before offering
        // restore or retry.
        binding.connect.reset()
        showConnectErrorDialog()
      }

      SmartlockWifiConfigurationScanAndConnectViewModel.ConnectState.WIFI_CONFIG_SUCCESS -> {
        binding.connect.showDone()
        findNavController().navigate(R.id.action_connect_to_success)
      }

      SmartlockWifiConfigurationScanAndConnectViewModel.ConnectState.ERROR_WRONG_CREDENTIALS -> {
        binding.connect.reset()
        showWrongCredentialsDialog()
      }

      else -> {}
    }
  }

  private fun initKeyboardHandler() {
    keyboardHandler = KeyboardHandler(binding.root, binding.connect)
    keyboardHandler.install()
  }

  private fun showConnectErrorDialog() {
    // The context is null while the fragment is detached, and then no dialog is shown.
    context?.let {
      // Not cancelable, so the user must pick restore, which calls restoreNetwork, or retry, which
      // resubmits the passphrase still in the field.
      MaterialAlertDialogBuilder(it)
            .setCancelable(false)
            .setTitle(R.string.connection_error)
            .setMessage(R.string.restore_credentials)
            .setPositiveButton(R.string.restore) { _, _ ->
                  activityViewModel.restoreNetwork()
            }
            .setNegativeButton(R.string.retry) { _, _ -> submitCredentials() }
            .show()
    }
  }

  /**
   * Progress is shown first; connectToWifi runs only when both the auth and network LiveData hold
   * values.
   */
  private fun submitCredentials() {
    binding.connect.showProgress()
    scanAndConnectViewModel.let { viewModel ->
      activityViewModel.getAuthLiveData().value?.let { auth ->
        val securityType = activityViewModel.securityType
        activityViewModel.networkLiveData.value?.let { network ->
          viewModel.connectToWifi(
                auth,
                securityType,
                network,
                binding.passphrase.text.toString())
        }
      }
    }
  }

  fun showWrongCredentialsDialog() {
    context?.let {
      // The message embeds the network name, and the only button dismisses the dialog so the user
      // can edit the passphrase and tap connect again.
      MaterialAlertDialogBuilder(it)
            .setCancelable(false)
            .setMessage(
                  getString(
                        R.string.wrong_wifi_credentials,
                        activityViewModel.networkLiveData.value?.name
                  ))
            .setNegativeButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }
  }

  /**
   * Runs after onViewCreated, so binding and keyboardHandler are already set here.
   */
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Bound to viewLifecycleOwner, so the observer is removed together with the view.
    scanAndConnectViewModel.connectState.observe(viewLifecycleOwner) { event ->
      handleChangeNavigationState(event)
    }

    binding.connect.setOnClickListener { submitCredentials() }

    binding.passphrase.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable) {}

      override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
      ) {}

      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Connect is enabled only while the passphrase is non-empty; for example, clearing the
        // field disables it.
        binding.connect.isEnabled = !TextUtils.isEmpty(s)
      }
    })

    // Network type 0 needs no passphrase
    if (activityViewModel.networkLiveData.value?.type == 0.toByte()) {
      binding.subtitle.text =
            activityViewModel.networkLiveData.value?.name
      binding.hint.visibility = View.GONE
      // Enabled directly because no text change happens for an open network, so the watcher never
      // enables it.
      binding.connect.isEnabled = true
    } else {
      binding.passphrase.requestFocus()
      // Opens the keyboard on the focused field; onStop hides it again.
      FragmentHelpers.showKeyboard(this, binding.passphrase)
      binding.subtitle.text = getString(
            R.string.enter_passphrase, activityViewModel.networkLiveData.value?.name)
    }
  }

  override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
  ): View {
    binding = FragmentConnectBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Undoes the install done in initKeyboardHandler during onViewCreated.
    keyboardHandler.restore()
  }

  /**
   * The cast accepts a null activity but throws if the activity does not implement
   * TextChangeListener; the title is set on each resume.
   */
  override fun onResume() {
    super.onResume()
    (activity as TextChangeListener?)?.onTextChanged2(getString(R.string.enter_credentials_title))
  }

  override fun onStop() {
    super.onStop()
    FragmentHelpers.hideKeyboard(this, binding.passphrase)
  }

  override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    initKeyboardHandler()
  }

  companion object
}
