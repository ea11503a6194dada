/*
 * Lets the user choose one of four battery-type options for a keypad and keeps the choice in sync
 * with a fragment-scoped view model. A click sends a numeric code to setBatteryType. The view
 * model reports back through three LiveData streams: keypadAuthUpdates redraws the checked option
 * through applyData, viewData drives the saving and error dialogs, and cableOptionLiveData shows
 * or hides binding.two. The lifecycle order matters: onCreateView creates the binding,
 * onViewCreated attaches listeners and clears all options, and onActivityCreated registers
 * observers and then seeds the view model from the activity-scoped view model.
 */
package io.obdavia.ui.fragment.keyturner

import androidx.core.content.res.ResourcesCompat
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.core.content.ContextCompat
import io.obdavia.DeviceInfo3
import io.obdavia.DialogBuilder
import androidx.core.graphics.drawable.DrawableCompat
import android.graphics.drawable.Drawable
import io.obdavia.Event2
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.SmallImageButtonsBinding
import io.obdavia.ViewVisibility
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.ui.viewmodel.KeypadBatteryTypeViewModel
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadBatteryTypeFragment : Hilt_KeypadBatteryTypeFragment(), View.OnClickListener {

    /**
     * viewModels() scopes this view model to the fragment, unlike authViewModel, which is shared
     * with the host activity.
     */
    val keypadViewModel: KeypadBatteryTypeViewModel by viewModels()
    private val authViewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()

    lateinit var binding: SmallImageButtonsBinding

    /**
     * It stays unassigned until the first SHOW_SAVING, which is why dismissSavingDialog checks
     * isInitialized.
     */
    lateinit var progressDialog: ProgressDialog

    override fun getScreenTitle(): CharSequence? {
        return getString(R.string.batteryType_title)
    }

    override fun getDialogTitleRes(): Int {
        return R.string.keypad_settings
    }

    /**
     * The authorization is stored before the selection is redrawn, and only then is the view model
     * asked to recompute the cable option, whose result arrives later through cableOptionLiveData.
     */
    fun applyData(keypadAuthorization: DeviceInfo3) {
        keypadViewModel.keypadAuthorization = keypadAuthorization
        updateBatteryTypeSelection(keypadViewModel.keypadAuthorization.batteryType)
        keypadViewModel.checkIfShouldShowCableOption()
    }

    /**
     * Only SHOW_SAVING assigns progressDialog, so HIDE_SAVING or CONNECTION_ERROR arriving first
     * finds no dialog to dismiss.
     */
    private fun handleEvent(event: KeypadBatteryTypeViewModel.ViewData?) {
        // Null events and states without a branch leave the UI unchanged.
        event?.let {
            when (it.viewState) {
                KeypadBatteryTypeViewModel.ViewState.SHOW_SAVING -> showSavingDialog(R.string.savingAuthorizationSettings)
                KeypadBatteryTypeViewModel.ViewState.HIDE_SAVING -> dismissSavingDialog()
                KeypadBatteryTypeViewModel.ViewState.CONNECTION_ERROR -> {
                    dismissSavingDialog()
                    // A CONNECTION_ERROR event must carry a non-null error; a null one throws
                    // here.
                    showConnectionError(it.error!!)
                }
                else -> {
                }
            }
        }
    }

    fun showConnectionError(error: KeypadBatteryTypeViewModel.ErrorInfo) {
        // Retry hands off to the view model's retryLastAction, so whatever action it last recorded
        // runs again. Cancel only closes the dialog.
        DialogBuilder(activity)
            .setMessage(R.string.authorization_editAuthorizations_body_b)
            .setTitle(getDialogTitleRes())
            .setCounts(error.detailedCode, error.internalCode)
            .setPositiveButton(R.string.retry) { _, _ -> onRetryClicked() }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun onRetryClicked() {
        keypadViewModel.retryLastAction()
    }

    private fun showSavingDialog(resId: Int) {
        val message: String = getString(resId)
        // The dialog is indeterminate and not cancelable, so it stays until the view model reports
        // HIDE_SAVING or an error, or the view is destroyed.
        dismissSavingDialog()
        progressDialog = ProgressDialog.show(
            requireContext(),
            null,
            message,
            true,
            false
        )
    }

    fun updateBatteryTypeSelection(type: Int) {
        // Clearing all four first leaves exactly one checked for a known code and none for an
        // unknown one; for example, type 2 ends with only three checked.
        binding.one.setChecked(false)
        binding.three.setChecked(false)
        binding.four.setChecked(false)
        binding.two.setChecked(false)

        // The mapping must match onClick: 0 to one, 1 to four, 2 to three, 240 to two. Changing
        // one side without the other makes a click check the wrong option.
        when (type) {
            0 -> {
                binding.one.setChecked(true)
            }
            1 -> {
                binding.four.setChecked(true)
            }
            2 -> {
                binding.three.setChecked(true)
            }
            240 -> {
                binding.two.setChecked(true)
            }
            else -> {

            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        keypadViewModel.pendingSecurityPin =
            ((authViewModel.deviceId))
        keypadViewModel.securityPin =
            authViewModel.userId

        // Both observers are registered before keypadAuthUpdates gets its value below, so that
        // first value reaches applyData once the view lifecycle is active.
        keypadViewModel.viewData.observe(viewLifecycleOwner) {
            handleEvent(it)
        }
        keypadViewModel.keypadAuthUpdates.observe(viewLifecycleOwner) {
            applyData(it)
        }

        // pendingEntry and lock must already be set on the activity's view model when this runs;
        // either being null throws.
        keypadViewModel.keypadAuthUpdates.value =
            authViewModel.pendingEntry!!
        keypadViewModel.authorization = authViewModel.lock!!

        keypadViewModel.cableOptionLiveData.observe(viewLifecycleOwner) {
            if (it) {
                ViewVisibility.show(binding.two)
            } else {
                ViewVisibility.hide(binding.two)
            }
        }

        // The result of lock.syncDone() picks the title: true shows outdatedBody in
        // keypadTitleOutdated, false shows upToDateBody in keypadTitleUpToDate.
        val keyturnerFirmwareOutdated: Boolean = authViewModel.lock!!.syncDone()
        if (keyturnerFirmwareOutdated) {
            binding.titleText.setText(R.string.outdatedBody)
            binding.titleText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.keypadTitleOutdated
                )
            )
        } else {
            binding.titleText.setText(R.string.upToDateBody)
            binding.titleText.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.keypadTitleUpToDate
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // It inflates with the fragment's own layoutInflater rather than the inflater parameter,
        // and attachToParent is false because the fragment manager attaches the root.
        binding = SmallImageButtonsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Dismissing before super ensures the progress dialog does not outlive the view it was
        // shown for.
        dismissSavingDialog()
        super.onDestroyView()
    }

    private fun dismissSavingDialog() {
        if (::progressDialog.isInitialized) progressDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.one.setOnClickListener(this)
        binding.three.setOnClickListener(this)
        binding.four.setOnClickListener(this)
        binding.two.setOnClickListener(this)
        binding.footerText.setOnClickListener(this)

        // One tinted drawable instance is shared by all four options.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_shape_21, null)!!
        DrawableCompat.setTint(
            drawable,
            ContextCompat.getColor(requireContext(), R.color.primary_dark)
        )

        binding.one.setNotificationDrawable(drawable)
        binding.three.setNotificationDrawable(drawable)
        binding.four.setNotificationDrawable(drawable)
        binding.two.setNotificationDrawable(drawable)

        // All options start unchecked, and the real selection appears only when applyData runs
        // with the seeded authorization.
        binding.one.setChecked(false)
        binding.three.setChecked(false)
        binding.four.setChecked(false)
        binding.two.setChecked(false)

        // Html.fromHtml turns markup in the string resource into styled text for the footer.
        binding.footerText.setText(Html.fromHtml(getString(R.string.authorization_settings_body_b)))
    }

    override fun onClick(view: View) {
        // The clicked view is matched against each bound view. Nothing here checks an option
        // directly; checked states change only through updateBatteryTypeSelection.
        when (view) {
            binding.one -> {
                keypadViewModel.setBatteryType(0)
            }
            binding.three -> {
                keypadViewModel.setBatteryType(2)
            }
            binding.four -> {
                keypadViewModel.setBatteryType(1)
            }
            binding.two -> {
                keypadViewModel.setBatteryType(240)
            }
            binding.footerText -> {
                // The footer opens the help center with the footer title and the battery-type link
                // strings.
                ZendeskHelpCenterActivity.start(
                    requireContext(),
                    getString(R.string.secondaryfooterLinkTitle),
                    getString(R.string.keypad_battery_type_link),
                    true
                )
            }
            else -> {
            }
        }
    }

    companion object {
        private val LOGGER: Logger =
            TaggedLogger.getLogger(KeypadBatteryTypeFragment::class.java, "ui")
    }
}
