/*
 * Collects a name for the smart lock and advances the flow once a non-blank name is confirmed.
 * Typing updates the next button through the text watcher. The next button and the keyboard's done
 * action both call stateUpdater, which stores the name in the shared view model and requests
 * navigation. Each resume re-subscribes to the authorization state to log a screen view and, when
 * the field is empty, focuses it and opens the keyboard. The keyboard handler is created in
 * onViewCreated and restored in onDestroyView, so those two calls must stay paired.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import io.obdavia.AnalyticsLogger
import io.obdavia.FragmentHelpers
import io.obdavia.KeyboardHandler
import io.obdavia.ScreenViewTracker
import io.obdavia.SmartLockNameInputBinding
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

class SmartLockNameInputFragment : SmartLockNameInputFragmentBase(), TextWatcher, TextView.OnEditorActionListener {

    private lateinit var binding: SmartLockNameInputBinding
    private lateinit var keyboardHandler: KeyboardHandler
    /**
     * Not set in this class; it must be assigned before an authorization update reaches the
     * observer in buildItems, or the lateinit read throws.
     */
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Sends the untrimmed field text, so surrounding spaces are kept. The done-action path checks
     * for non-blank text first, but the button path is gated only by the button's enabled state.
     */
    private fun stateUpdater() {
        FragmentHelpers.hideKeyboard(this, binding.inputSmartLockName)
        viewModel.setDeviceName(binding.inputSmartLockName.text.toString())
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.SMART_LOCK_NAME_SET)
    }

    /**
     * True when the text has a non-space character: "  " trims to empty and gives false, while " A
     * " gives true.
     */
    private fun refreshList() = binding.inputSmartLockName.text.toString().trim().isNotEmpty()

    private fun focusNameInput() {
        FragmentHelpers.showKeyboard(this, binding.inputSmartLockName)
    }

    private fun setupKeyboardHandler() {
        keyboardHandler = KeyboardHandler(binding.root, binding.buttonNext)
        keyboardHandler.install()
    }

    private fun buildItems() {
        // Runs once per onResume; the observer from an earlier resume is removed first, so each
        // authorization update logs the screen view once.
        viewModel.getAuthorizationState().removeObservers(viewLifecycleOwner)
        viewModel.getAuthorizationState().observe(viewLifecycleOwner) {
            val tracker = ScreenViewTracker(analyticsLogger)
            tracker.logScreenViewEvent(
                ScreenViewTracker.ScreenViewEventData.WelcomeFlowSetSmartLockName(
                    deviceType = it?.deviceType,
                    productVariant = it?.isPinStored?.toInt(),
                    region = it?.rotationIndex?.toInt(),
                    mountingVariant = it?.typeByte?.toInt()
                )
            )
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SmartLockNameInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardHandler.restore()
    }

    override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (view == binding.inputSmartLockName) {
            if (actionId == EditorInfo.IME_ACTION_DONE && refreshList()) {
                stateUpdater()
            }
        }
        // Returning false leaves the action unconsumed, so the text view's default handling still
        // runs after stateUpdater.
        return false
    }

    override fun onResume() {
        super.onResume()
        buildItems()
        if (binding.inputSmartLockName.text.toString().isEmpty()) {
            binding.inputSmartLockName.requestFocus()
            // Open the keyboard shortly after the input has taken focus
            binding.inputSmartLockName.postDelayed({
                focusNameInput()
            }, 100)
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Keeps the next button disabled for empty or whitespace-only names.
        binding.buttonNext.isEnabled = refreshList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.inputSmartLockName.addTextChangedListener(this)
        binding.inputSmartLockName.setOnEditorActionListener(this)
        // Replaces any filters set in the layout with a single 32-character limit.
        binding.inputSmartLockName.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(32))
        binding.buttonNext.setOnClickListener { stateUpdater() }
        setupKeyboardHandler()
    }
}
