/*
 * Lets the user pick which authorization to use for keypad setup, then passes the choice to the
 * activity-wide view model. buildItems turns the view model's available and PIN-requiring
 * authorization lists into header, device and text rows, or selects the only available
 * authorization directly. Selecting an authorization either posts INITIAL or starts observing
 * stateSubject, whose states drive the loading dialog, an error dialog, a security PIN dialog or,
 * once LOADED, the KEYPAD_SETTINGS action. A PIN entered in the dialog comes back through
 * onActivityResult and starts another loading pass.
 */
package io.obdavia.keypad.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannedString
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization
import io.obdavia.DeviceItemState
import io.obdavia.DeviceSelectionAdapter.AuthorizationItem
import io.obdavia.DeviceSelectionAdapter.DeviceItem
import io.obdavia.DeviceSelectionAdapter.FooterItem as TextItem
import io.obdavia.DeviceSelectionAdapter.HeaderItem
import io.obdavia.DeviceSelectionAdapter.ListItem
import io.obdavia.DialogBuilder
import io.obdavia.FaqRepository
import io.obdavia.HelpLauncher
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.ResourceIds
import io.obdavia.TitleSetter
import io.obdavia.SelectDeviceStatus
import io.obdavia.SelectDeviceUiState
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadSelectDeviceViewModel
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

 class KeypadSelectDeviceFragment : KeypadSelectDeviceFragmentBase() {

     companion object {

         private val logger: Logger = TaggedLogger.getLogger(KeypadSelectDeviceFragment::class.java,
             "ui")

     }

     /**
      * Scoped to this fragment, so it holds the selection, PIN and load state; activityViewModel
      * is shared with the hosting activity and carries the result onward.
      */
     val deviceViewModel: KeypadSelectDeviceViewModel by viewModels()

     private val activityViewModel by activityViewModels<KeypadActivityViewModel>()

     /**
      * Created on first use because requireContext needs an attached fragment.
      */
     val loadingDialog: ProgressDialog by lazy { ProgressDialog(requireContext()) }

     /**
      * Null data is ignored, and states not matched below leave the UI as it is.
      */
     private fun handleChangeViewData(viewData: SelectDeviceUiState?) {
         if (logger.isDebugEnabled) {
             logger.debug("view data = $viewData")
         }
         viewData?.let {
             when (it.state) {
                 SelectDeviceStatus.CONNECTION_ERROR -> {
                     loadingDialog.dismiss()
                     // Missing error counts are shown as 0.
                     showConnectionError(it.detailedError ?: 0, it.internalError ?: 0)
                 }
                 // With no selected entry nothing happens, and the loading dialog stays up.
                 SelectDeviceStatus.LOADED -> {
                     // set selected device entry
                     deviceViewModel.selectedEntry?.let { entry ->
                         with (activityViewModel) {
                             // Entry and PIN are stored before the action is posted, so the
                             // KEYPAD_SETTINGS handler finds them set.
                             deviceAuthEntry = entry
                             securityPin = deviceViewModel.securityPin
                             postAction(KeypadActivityViewModel.ViewAction.KEYPAD_SETTINGS)
                         }
                         loadingDialog.dismiss()
                     }
                 }
                 SelectDeviceStatus.SHOW_LOADING -> loadingDialog.show()
                 SelectDeviceStatus.SECURITY_PIN_REQUIRED -> {
                     loadingDialog.dismiss()
                     showSecurityPinDialog()
                 }
                 else -> {}
             }
         }
     }

     private fun showConnectionError(detailedError: Int, internalError: Int) {
         DialogBuilder(activity)
             .setTitle(deviceViewModel.getTitleResId())
             .setMessage(deviceViewModel.getSubtitleResId())
             .setCounts(detailedError, internalError)
             .setPositiveButton(ResourceIds.dialog_button_ok) { dialog, which -> onErrorDialogOk(dialog, which) }
             .show()
     }

     /**
      * Only closes the dialog; the list stays as it was, so the user can pick again.
      */
     private fun onErrorDialogOk(dialog: DialogInterface, which: Int) {
         dialog.dismiss()
     }

     override fun buildItems(): ArrayList<ListItem> {
         val items = ArrayList<ListItem>()
         // Entries from this list go under the PIN header, each with the NEEDS_ACTIVATION icon.
         val authWithPin = deviceViewModel.excludedAuthorizations
         val authAvailable = deviceViewModel.availableAuthorizations
         // With no PIN entries and exactly one available authorization, that authorization is
         // selected at once and the returned list stays empty. For example, list sizes 0 and 1
         // produce no rows.
         if (authWithPin.isEmpty() && authAvailable.size == 1) {
             onAuthorizationSelected(authAvailable[0])
         } else if (authWithPin.isEmpty() && authAvailable.isEmpty()) {
             val firstHeaderText = getString(ResourceIds.header_available_devices)
             items.add(HeaderItem(firstHeaderText))
             val firstItemText = SpannedString.valueOf(getString(ResourceIds.keypad_no_devices_text))
             items.add(TextItem(firstItemText))
             val italicHelpText = Html.fromHtml(getString(ResourceIds.keypad_no_devices_help))
             items.add(TextItem(italicHelpText).also {
                 it.setOnClickListener { view ->
                     showHelpDialog(view)
                 }
                 it.setSelectable(true)
             })
         } else {
             // This is always assigned before use, because this branch is reached only when at
             // least one list is non-empty. When both lists have entries, the PIN footer replaces
             // the available-devices footer, so only one footer row is added.
             lateinit var footerText: SpannedString
             if (authAvailable.isNotEmpty()) {
                 val firstHeaderText = getString(ResourceIds.header_available_devices)
                 items.add(HeaderItem(firstHeaderText))
                 for (authorization in authAvailable) {
                     items.add(DeviceItem(authorization))
                 }
                 footerText = SpannedString.valueOf(getString(ResourceIds.footer_available_devices))
             }
             if (authWithPin.isNotEmpty()) {
                 val secondHeaderText = getString(ResourceIds.header_authorizations_with_pin)
                 items.add(HeaderItem(secondHeaderText))
                 for (authorization in authWithPin) {
                     items.add(AuthorizationItem(authorization, DeviceItemState.NEEDS_ACTIVATION.iconRes
                     ))
                 }
                 footerText = SpannedString.valueOf(getString(ResourceIds.footer_authorizations_with_pin))
             }
             items.add(TextItem(footerText))
         }
         // Runs on every path, including the auto-select one, and receives only the available
         // list.
         updateAuthorizations(authAvailable)
         return items
     }

     fun showSecurityPinDialog() {
         // Request code 2000 must match the case in onActivityResult that reads the entered PIN.
         val dialog = AskSecurityPinDialogFragment.newInstance(deviceViewModel.auth, 0, false)
         dialog.setTargetFragment(this, 2000)
         dialog.show(parentFragmentManager, "askSecurityPin")
     }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
         super.onActivityResult(requestCode, resultCode, data)
         when (requestCode) {
             2000 -> {
                 // On any result other than RESULT_OK, the PIN is dropped and nothing is retried.
                 val success = resultCode == Activity.RESULT_OK
                 val pin = AskSecurityPinDialogFragment.getEnteredPin(data)
                 if (success) {
                     deviceViewModel.securityPin = pin
                     // Re-enters the loading state with the stored PIN, which leads back through
                     // handleChangeViewData.
                     deviceViewModel.showLoading()
                 }
             }
             else -> {}
         }
     }

     override fun onCreate(savedInstanceState: Bundle?) {
         super.onCreate(savedInstanceState)
         // Needed so that onCreateOptionsMenu is called and the help item appears.
         setHasOptionsMenu(true)
     }

     override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
         inflater.inflate(R.menu.menu_forum, menu)
         super.onCreateOptionsMenu(menu, inflater)
     }

     override fun onOptionsItemSelected(item: MenuItem): Boolean {
         when (item.itemId) {
             R.id.menu_help -> {
                 // Opens the help center with the configured center id; returning true marks the
                 // click as handled.
                 ZendeskHelpCenterActivity.start(requireActivity(), FaqRepository.HelpConfigSource.getConfig().helpCenterId, getString(ResourceIds.keypad_help_center_title))
                 return true
             }
             else -> return super.onOptionsItemSelected(item)
         }
     }

     override fun onResume() {
         super.onResume()
         // Set on each resume, so the title follows the factory-reset flag whenever the user
         // returns to this screen.
         val title = if (activityViewModel.isFactoryReset) getString(ResourceIds.keypad_title_factory_reset) else getString(ResourceIds.keypad_title_default)
         (requireActivity() as TitleSetter).onTextChanged(title)

     }

     override fun onAuthorizationSelected(authorization: Authorization) {
         // The device is loaded for every selection, before either branch runs.
         activityViewModel.loadNukiDevice(authorization.nukiId)
         // When accelerationA() is false, the flow goes back to INITIAL and this fragment starts
         // no observer or loading.
         if (!authorization.accelerationA()) {
             activityViewModel.postAction(KeypadActivityViewModel.ViewAction.INITIAL)
             return
         } else {
             deviceViewModel.selectAuthorization(authorization)
             // Removing earlier observers first leaves a single observer after repeated
             // selections, so each state is handled once.
             deviceViewModel.stateSubject.removeObservers(viewLifecycleOwner)
             deviceViewModel.stateSubject.observe(viewLifecycleOwner, ::handleChangeViewData)
             // Starts the state sequence that handleChangeViewData reacts to, beginning with the
             // loading dialog.
             deviceViewModel.showLoading()
         }
     }

     private fun showHelpDialog(view: View) {
         HelpLauncher()
             .open(requireContext(), getString(ResourceIds.keypad_help_link))
     }

 }
