/*
 * Lets the user enter a security PIN twice, checks it, and returns the accepted PIN to the caller
 * as the activity result. createIntent packs the authorization fields, the current PIN and a
 * CallAction into extras. onCreate reads them back, hands them to the view model's setup, and
 * observes its LiveData streams. Each edit to either field sends both texts to validatePinInput,
 * and the validation result drives the error text and whether the confirm button is enabled.
 * Confirm calls verifyAndUpdatePin, and a value on securityPinEvents ends the screen with
 * RESULT_OK.
 */
package io.obdavia.securitypin.ui.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import io.obdavia.ActivitySecurityPinBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.BaseActivity
import io.obdavia.DrawableResources
import io.obdavia.ErrorDialogData
import io.obdavia.Event2
import io.obdavia.DataPrivacyDialog
import io.obdavia.setHeaderBackground
import io.obdavia.setHeaderImage
import io.obdavia.MenuResources
import io.obdavia.NavActionIds
import io.obdavia.Authorization
import io.obdavia.StringRes
import io.obdavia.BaseActivity.TransitionAnimation as TransitionType
import io.obdavia.hide
import io.obdavia.getPlainString
import io.obdavia.securitypin.viewmodel.SecurityPinActivityViewModel
import io.obdavia.securitypin.viewmodel.SecurityPinActivityViewModel.PinValidation
import io.obdavia.securitypin.viewmodel.SecurityPinActivityViewModel.ProgressState
import io.obdavia.securitypin.viewmodel.SecurityPinActivityViewModel.ViewData
import io.obdavia.show

class SecurityPinActivity : BaseActivity(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            auth: Authorization,
            securityPin: Int,
            transitionAnimation: TransitionType?,
            callAction: SecurityPinActivityViewModel.CallAction
        ): Intent {
            // The keys "nuki_id", "pin", "device_type" and "call_action" must match the ones
            // onCreate reads back. call_action is read with getSerializableExtra, so the
            // CallAction passed here has to travel as a Serializable.
            return Intent(context, SecurityPinActivity::class.java).apply {
                putExtra("nuki_id", auth.nukiId)
                putExtra("pin", securityPin)
                putExtra("device_type", auth.deviceType)
                putExtra("call_action", callAction)
                putExtra("transition_animation", transitionAnimation)
            }
        }
    }

    val viewModel: SecurityPinActivityViewModel by viewModels()
    /**
     * Null before onCreate inflates the layout and again after onDestroy. The binding getter
     * throws if it is read outside that window, so every handler here must only run while the view
     * exists.
     */
    private var _binding: ActivitySecurityPinBinding? = null
    val binding: ActivitySecurityPinBinding get() = _binding!!
    private var menuProvider: MenuProvider? = null

    private fun handleErrorDialogEvent(event: Event2<ErrorDialogData>) {
        // Acts only when getContentIfNotHandled returns content. The button's loading state is
        // cleared first so it does not keep spinning behind the dialog.
        event.getContentIfNotHandled()?.let {
            binding.buttonConfirm.setLoading(false)
            showErrorDialog(it)
        }
    }

    fun handleInputError(event: Event2<PinValidation>) {
        // Errors are shown only on the repeat field, and the confirm button's enabled state
        // follows the result. Any other PinValidation value leaves both untouched.
        event.getContentIfNotHandled()?.let { error ->
            when (error) {
                PinValidation.TOO_SHORT -> {
                    // pinLength is filled into the message as text, so a pinLength of 6 passes "6"
                    // as the format argument.
                    binding.layoutRepeatSecurityCode.error = resources.getString(
                        StringRes.error_security_pin_too_short,
                        viewModel.pinLength.toString()
                    )
                    binding.buttonConfirm.isEnabled = false
                }
                PinValidation.NOT_A_MATCH -> {
                    binding.layoutRepeatSecurityCode.error = resources.getString(
                        StringRes.error_security_pin_mismatch,
                    )
                    binding.buttonConfirm.isEnabled = false }
                PinValidation.CORRECT_INPUT -> {
                    binding.layoutRepeatSecurityCode.error = null
                    binding.buttonConfirm.isEnabled = true
                }
                else -> {}
            }
        }
    }

    fun handleState(event: Event2<ProgressState>) {
        // Progress is shown only as the confirm button's loading state. States other than IDLE and
        // IN_PROGRESS are ignored.
        event.getContentIfNotHandled()?.let { state ->
            when (state) {
                ProgressState.IDLE -> hideProgress()
                ProgressState.IN_PROGRESS -> showProgress()
                else -> {}
            }
        }
    }

    fun handleViewData(viewData: ViewData) {
        with(binding) {
            // The skip listener is set again on every ViewData delivery; this is harmless because
            // it replaces the previous one.
            linkSkip.setOnClickListener(::onSkipClick)

            viewData.toolbarTitle?.let {
                // A null toolbarTitle clears the title instead of keeping the old one.
                setTitle(it)
            } ?: run {
                title = null
            }

            if (viewData.showSkip) {
                linkSkip.show()
            } else {
                linkSkip.hide()
            }

            if (viewData.showTopIconAndTitle) {
                labelTitle.show()
                imageLock.show()
            } else {
                labelTitle.hide()
                imageLock.hide()
            }

            buttonConfirm.setText(this@SecurityPinActivity.getPlainString(viewData.buttonText))
            labelDescription.text = this@SecurityPinActivity.getPlainString(viewData.descriptionText)
            // Both inputs get the same filters, so the two fields limit input identically and can
            // be compared.
            inputEnterSecurityCode.filters = viewData.inputFilters
            inputRepeatSecurityCode.filters = viewData.inputFilters
            layoutEnterSecurityCode.hint = this@SecurityPinActivity.getPlainString(viewData.enterPinHint)
            layoutRepeatSecurityCode.hint = this@SecurityPinActivity.getPlainString(viewData.repeatPinHint)
        }
    }

    private fun onSkipClick(view: View) {
        // Skip emits through the view model without calling verifyAndUpdatePin, so the typed
        // fields are not checked.
        viewModel.emitSecurityPin()
    }

    private fun setupToolbar() {
        // Reads binding, so it must run after onCreate has inflated the layout.
        val toolbar = binding.toolbarLayout.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    private fun showErrorDialog(errorDialogData: ErrorDialogData) {
        // Not cancelable, so only the dialog's buttons close it. Each button, the title and the
        // message are added only when their data is non-null.
        val builder = MaterialAlertDialogBuilder(this)
            .setCancelable(false)
            .setHeaderImage(errorDialogData.headerStyle?.imageRes)
            .setHeaderBackground(errorDialogData.headerStyle?.backgroundRes)

        errorDialogData.positiveButtonText?.let {
            builder.setPositiveButton(it) { dialog, _ ->
                onErrorPositiveClick(errorDialogData, dialog)
            }
        }

        errorDialogData.negativeButtonText?.let {
            builder.setNegativeButton(it) { dialog, _ ->
                onErrorNegativeClick(errorDialogData, dialog)
            }
        }

        errorDialogData.title?.let {
            builder.setTitle(it)
        }

        errorDialogData.message?.let {
            builder.setMessage(it)
        }

        builder.create().show()
    }

    private fun onErrorPositiveClick(errorDialogData: ErrorDialogData, dialog: DialogInterface) {
        // The dialog is dismissed before the caller's action runs, so the action does not run with
        // the dialog still showing.
        dialog.dismiss()
        errorDialogData.positiveAction()
    }

    private fun onErrorNegativeClick(errorDialogData: ErrorDialogData, dialog: DialogInterface) {
        dialog.dismiss()
        errorDialogData.negativeAction()
    }

    private fun showProgress() {
        binding.buttonConfirm.setLoading(true)
    }

    private fun hideProgress() {
        binding.buttonConfirm.setLoading(false)
    }

    fun handleNewSecurityPin(newSecurityPin: Int) {
        // The caller receives the new PIN under the same "pin" key that createIntent uses for the
        // incoming PIN.
        val resultIntent = Intent().apply {
            putExtra("pin", newSecurityPin)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        if(viewModel.isWelcomeFlow()) {
            // In the welcome flow the exit animation is set before finish, so it is already in
            // place while the activity finishes. Both branches end with finish.
            transitionAnimation = TransitionType.ENTER_FROM_RIGHT_EXIT_TO_LEFT_NO_REVERSE
            finish()
        } else {
            finish()
        }

    }

    fun setupMenu() {
        // The menu is inflated and handled only through this provider. It returns true for every
        // selection it receives.
        menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(MenuResources.menu_data_and_privacy, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == NavActionIds.action_data_and_privacy) {
                    DataPrivacyDialog.newInstance(StringRes.data_and_privacy_text, StringRes.data_and_privacy_title).show(
                        supportFragmentManager, "dataAndPrivacy"
                    )
                }
                return true
            }
        }
        // Tied to this activity's lifecycle at RESUMED, so the menu appears only while the
        // activity is resumed and the provider is removed when the activity is destroyed.
        addMenuProvider(menuProvider!!, this, Lifecycle.State.RESUMED)
    }

    override fun onClick(view: View) {
        if (view == binding.buttonConfirm) {
            // toInt throws on empty or non-numeric text. This relies on the button staying
            // disabled until validation reports CORRECT_INPUT. The toggle's checked state is
            // passed along with the PIN.
            viewModel.verifyAndUpdatePin(
                binding.inputEnterSecurityCode.text.toString().toInt(),
                binding.toggleRow.isToggleChecked()
            )
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySecurityPinBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The "[X]" placeholder in the text is replaced by an inline image
        val config = getString(StringRes.security_pin_info_text)
        // The string resource must contain "[X]". If it does not, indexOf returns -1 and setSpan
        // rejects the negative start. For example, with the placeholder at index 10 the image
        // covers characters 10 to 13, replacing all three placeholder characters.
        val verticalAlignment = DynamicDrawableSpan.ALIGN_BASELINE
        val start = config.indexOf("[X]")
        val image = ImageSpan(this, DrawableResources.ic_security_pin_inline, verticalAlignment)
        val spannable = SpannableString(config)
        spannable.setSpan(image, start, start + 3, 0)

        with(binding) {
            labelInfo.text = spannable
            // The content description gives screen readers text in place of the inline image.
            labelInfo.contentDescription = getString(StringRes.security_pin_info_content_description)
            buttonConfirm.setOnClickListener(this@SecurityPinActivity)

            // Each watcher sends both fields' current text, so editing either one re-checks the
            // pair.
            inputEnterSecurityCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    viewModel.validatePinInput(inputEnterSecurityCode.text.toString(), inputRepeatSecurityCode.text.toString())
                }
            })
            inputRepeatSecurityCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    viewModel.validatePinInput(inputEnterSecurityCode.text.toString(), inputRepeatSecurityCode.text.toString())
                }
            })
            // Confirm starts disabled until a CORRECT_INPUT result arrives, and the toggle starts
            // checked.
            buttonConfirm.isEnabled = false
            toggleRow.setToggleChecked(true)
        }
        with(viewModel) {
            // Observers are bound to this activity's lifecycle. They are registered only after the
            // binding exists, because every handler reads it.
            dialogState.observe(this@SecurityPinActivity) { handleErrorDialogEvent(it) }
            validationResult.observe(this@SecurityPinActivity) { handleInputError(it) }
            progressState.observe(this@SecurityPinActivity) { handleState(it) }
            viewData.observe(this@SecurityPinActivity, this@SecurityPinActivity::handleViewData)
            securityPinEvents.observe(this@SecurityPinActivity, this@SecurityPinActivity::handleNewSecurityPin)

        }

        // From API 33 the typed overload is used. Older versions use the untyped call with a safe
        // cast, so a value of any other type becomes null.
        val callAction = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "call_action",
                SecurityPinActivityViewModel.CallAction::class.java
            )
        } else {
            intent.getSerializableExtra("call_action") as? SecurityPinActivityViewModel.CallAction
        }

        if (callAction == null) {
            // Without a CallAction the activity finishes without setting up the view model or the
            // toolbar. setupMenu still runs afterwards.
            finish()
        } else {
            // Missing int extras default to 0.
            viewModel.setup(
                intent.getIntExtra("nuki_id", 0),
                intent.getIntExtra("pin", 0),
                intent.getIntExtra("device_type", 0),
                callAction
            )
            setupToolbar()
        }
        setupMenu()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding so the view is not held after destruction; binding must not be read
        // after this point.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow, enabled in setupToolbar, closes the screen without setting a
            // result. Other items go to the superclass.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
