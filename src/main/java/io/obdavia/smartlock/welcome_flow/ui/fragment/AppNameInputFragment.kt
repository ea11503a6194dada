/*
 * Asks the user for the name the app should use, saves it in the app preferences and moves the
 * welcome flow on. The confirm button and the keyboard's done action both lead to stateUpdater.
 * The done action checks receiver first, while the button depends on onTextChanged keeping its
 * enabled state in step with that check. A KeyboardHandler is installed each time the view is
 * created and restored when the view is destroyed, together with removing the text watcher.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import dagger.hilt.android.AndroidEntryPoint
import io.obdavia.AnalyticsLogger
import io.obdavia.App
import io.obdavia.FractionLayoutBinding4
import io.obdavia.KeyboardHandler
import io.obdavia.ScreenViewTracker
import io.obdavia.FragmentHelpers
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel
import javax.inject.Inject

@AndroidEntryPoint
class AppNameInputFragment : AppNameInputFragmentBase(), TextWatcher, TextView.OnEditorActionListener {

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    private lateinit var binding: FractionLayoutBinding4

    private lateinit var keyboardHandler: KeyboardHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FractionLayoutBinding4.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.inputEditText.addTextChangedListener(this)
        binding.inputEditText.setOnEditorActionListener(this)
        // A stored non-empty name is prefilled, and setText fires onTextChanged, which enables the
        // confirm button. With no stored name, the empty field gets focus and the soft keyboard
        // instead.
        if (App.getPreferences().userName.isNullOrEmpty().not()) {
            binding.inputEditText.setText(App.getPreferences().userName)
        } else {
            binding.inputEditText.requestFocus()
            FragmentHelpers.showKeyboard(this, binding.inputEditText)
        }
        binding.confirmButton.setOnClickListener { stateUpdater() }
        setupKeyboardHandler()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unhooks the watcher before the binding's view goes away. The handler is restored here
        // because setupKeyboardHandler installs a new one on every view creation.
        binding.inputEditText.removeTextChangedListener(this)
        keyboardHandler.restore()
    }

    private fun setupKeyboardHandler() {
        keyboardHandler = KeyboardHandler(requireView(), binding.confirmButton)
        keyboardHandler.install()
    }

    // MARK - TextWatcher

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This is re-checked on every edit, so a field holding only spaces, such as "   ", trims
        // to empty and disables the button.
        binding.confirmButton.isEnabled = receiver
    }

    override fun afterTextChanged(s: Editable?) {
    }

    // MARK - OnEditorActionListener

    override fun onEditorAction(view: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (view == binding.inputEditText) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (receiver) {
                    stateUpdater()
                }
            }
        }

        // Returning false leaves the IME's default handling of the action in place, even after
        // stateUpdater has run.
        return false
    }

    // MARK - Updaters

    val receiver: Boolean
        get() = !TextUtils.isEmpty(binding.inputEditText.text.toString().trim())

    fun stateUpdater() {
        FragmentHelpers.hideKeyboard(this, binding.inputEditText)

        App.getPreferences().userName = binding.inputEditText.text.toString()
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.APP_NAME_SET)
    }

    override fun onResume() {
        super.onResume()

        ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                ScreenViewTracker.ScreenViewEventData.WelcomeFlowUserName
        )
    }

}
