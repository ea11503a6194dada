/*
 * Lets the user type or scan an invitation code and submit it. Typed text passes through the
 * ViewModel's input filters, a CodeFormatWatcher and a TextWatcher into
 * InvitationCodeInputViewModel, which answers with view data, progress states, validation results
 * and one-time events that this fragment turns into button styling, toasts and navigation. The
 * activity-scoped RedeemInvitationActivityViewModel feeds codes in and receives the validated
 * result only once the submit button's done state is shown. A QR scanner sheet in the child
 * fragment manager returns its code as a fragment result, which is written into the field and then
 * takes the same path as typed text.
 */
package io.obdavia.redeem_invitation.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle

import io.obdavia.App
import io.obdavia.CodeFormatWatcher
import io.obdavia.DataPrivacyDialog
import io.obdavia.EventRegistry
import io.obdavia.InvitationCodeInputComponentFragment
import io.obdavia.KeyboardHandler
import io.obdavia.QrCodeScannerSheet
import io.obdavia.R
import io.obdavia.FragmentInvitationCodeInputBinding
import io.obdavia.OneTimeEvent
import io.obdavia.FragmentHelpers
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel
import io.obdavia.ui.view.PatternedTextWatcher
import io.obdavia.ui.view.ProgressButtonYellowSmall
import io.obdavia.util.QrCodeAnalyzer

class InvitationCodeInputFragment : InvitationCodeInputComponentFragment() {

    /**
     * [ViewModel] to handle [InvitationCodeInputFragment].
     */
    private val inputViewModel: InvitationCodeInputViewModel by viewModels()

    /**
     * This [ViewModel] is shared with the hosting activity.
     */
    private val activityViewModel: RedeemInvitationActivityViewModel by activityViewModels()

    /** The view binding for the fragment. */
    private var _binding: FragmentInvitationCodeInputBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and cleared. Any
     * access outside that window throws a NullPointerException.
     */
    private val binding: FragmentInvitationCodeInputBinding
        get() = _binding!!

    /**
     * Adjusts the input layout while the keyboard is shown.
     */
    private lateinit var keyboardHandler: KeyboardHandler

    /**
     * Formats the input for the invitation code.
     */
    private val codeFormatter = PatternedTextWatcher("###-###-###")

    /**
     * A [TextWatcher] to update the input state.
     */
    private val textWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // No action required.
        }

        // Every edit forwards the whole current text, and so does every programmatic setText from
        // the scanner result, the shared invite code or handleViewData.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val code = s.toString()
            inputViewModel.onCodeChanged(code)
        }

        override fun afterTextChanged(s: Editable?) {
            // No action required.
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Listen for the result of the QR code scanner.
        childFragmentManager.setFragmentResultListener("scan_request", this) { _, result ->
            val code = result.getString("scan_result")
            // Setting the text triggers the text watchers.
            binding.inputEnterInvitationCode.setText(code)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentInvitationCodeInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These steps still read binding and keyboardHandler, so they must run before _binding is
        // cleared. keyboardHandler is set in onViewCreated, so it exists whenever a view was
        // created.
        binding.inputEnterInvitationCode.removeTextChangedListener(textWatcher)
        keyboardHandler.restore()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            // Filters are set before the watchers. The two watchers are called in the order they
            // were added, so CodeFormatWatcher sees each change before textWatcher does.
            inputEnterInvitationCode.apply {
                filters = inputViewModel.createInputFilters()
                addTextChangedListener(CodeFormatWatcher())
                addTextChangedListener(textWatcher)
            }

            // Add a click listener for the scan link button
            linkText.setOnClickListener { openQrCodeScanner() }

            // Add a click listener for the submit button
            submitButton.setDisabledStyle()
            // The button starts disabled, and only a ViewData with nextButtonEnabled turns it on.
            submitButton.setOnClickListener {
                // Clear edit text focus to collapse the keyboard.
                FragmentHelpers.hideKeyboard(this@InvitationCodeInputFragment, inputEnterInvitationCode)

                inputViewModel.submitCode()
            }
        }

        // When the invitation code changes we update the input.
        activityViewModel.inviteCode.observe(viewLifecycleOwner) { code ->
            inputViewModel.onCodeChanged(code)

            // setText also fires textWatcher, so the ViewModel receives the same code twice: once
            // directly and once through the watcher.
            binding.inputEnterInvitationCode.setText(code)
        }

        inputViewModel.deviceNames.observe(viewLifecycleOwner) {
            // The ViewModel's deviceNames list is stored on the shared activity ViewModel as
            // invitationCodes, so the activity can read it.
            activityViewModel.invitationCodes = it
        }

        inputViewModel.codeValidation.observe(viewLifecycleOwner) { result ->
            val (code, multi) = result

            // Each validation result replaces the previous done listener, so only the latest
            // result is acted on. Nothing reaches the activity until the button shows its done
            // state, which happens on State.FINISHED in handleProgressState.
            binding.submitButton.setOnDoneListener(object : ProgressButtonYellowSmall.OnDoneListener {
                override fun onDoneShownListener(v: View) {
                    if (multi) {
                        activityViewModel.onMultiInviteCodeReceived(code)
                    } else {
                        activityViewModel.onSingleInviteCodeReceived()
                    }
                }
            })
        }

        inputViewModel.viewData.observe(viewLifecycleOwner) { viewData ->
            handleViewData(viewData)
        }

        // getContentIfNotHandled returns content only the first time, so an event is not handled
        // again when a new view re-observes the LiveData.
        inputViewModel.busyEvents.observe(viewLifecycleOwner) { it.getContentIfNotHandled()?.let { data -> FragmentHelpers.handleErrorEvent(this, data) } }
        inputViewModel.dialogEvents.observe(viewLifecycleOwner) { it.getContentIfNotHandled()?.let { data -> FragmentHelpers.handleNavigationEvent(this, data) } }
        inputViewModel.stateEvents.observe(viewLifecycleOwner, ::handleProgressState)
        // The event holds a string resource id. The toast is skipped if the event was already
        // consumed or the fragment has no context.
        inputViewModel.errorMessages.observe(viewLifecycleOwner) { event ->
            val messageId = event.getContentIfNotHandled() ?: return@observe
            context?.let {
                Toast.makeText(it, getString(messageId), Toast.LENGTH_SHORT).show()
            }
        }
        // Any emission sets the global pending-navigation flag. The event's content is neither
        // read nor consumed.
        inputViewModel.navigateEvents.observe(viewLifecycleOwner) {
            App.stateHolder.setNavigationPending(true)
        }
        inputViewModel.authorizations.observe(viewLifecycleOwner) {
            // Each authorizations value is handed to the activity ViewModel's loadAdvancedConfigs.
            activityViewModel.loadAdvancedConfigs(it)
        }

        // Set up the options menu
        setupMenu()

        EventRegistry.register(this)

        // Setup keyboard handler
        setupKeyboardHandler()
    }

    /**
     * Handles the different progress states of the fragment.
     */
    private fun handleProgressState(event: OneTimeEvent<InvitationCodeInputViewModel.State>) {
        // An already-handled event returns early. Each of the three states maps to exactly one
        // submit button call.
        when (event.getContentIfNotHandled() ?: return) {
            InvitationCodeInputViewModel.State.IDLE -> binding.submitButton.resetState()
            InvitationCodeInputViewModel.State.IN_PROGRESS -> binding.submitButton.showProgress()
            InvitationCodeInputViewModel.State.FINISHED -> binding.submitButton.showDone()
        }
    }

    private fun handleViewData(viewData: InvitationCodeInputViewModel.ViewData) = binding.run {
        if (viewData.nextButtonEnabled) {
            submitButton.setEnabledStyle()
        } else {
            submitButton.setDisabledStyle()
        }

        // Check if the viewModel changed the input and we need to write it.
        val text = viewData.code
        // A null code means the ViewModel leaves the user's text as it is. A non-null code
        // replaces it, and the cursor moves to its end: for "123-456-789" the selection is 11.
        if (text != null) {
            // Set the new text and place the cursor at the end.
            inputEnterInvitationCode.setText(text)
            inputEnterInvitationCode.setSelection(text.length)
        }
    }

    /**
     * The provider is bound to viewLifecycleOwner with RESUMED, so the menu shows only while the
     * view is resumed and is removed when the view is destroyed. If the activity is not a
     * MenuHost, no menu is added.
     */
    private fun setupMenu() {
        (requireActivity() as? MenuHost)?.addMenuProvider(object : MenuProvider {

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.m_fragment_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false for other items lets other menu handlers process them.
                return if (menuItem.itemId == R.id.i_data_and_privacy) {
                    // Open the data and privacy document
                    DataPrivacyDialog.newInstance(R.string.data_and_privacy_fragment_content)
                        .show(parentFragmentManager, "dataAndPrivacy")
                    true
                } else {
                    false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun openQrCodeScanner() {
        // Checking for the tag keeps a second tap from stacking another scanner sheet on top of
        // the first.
        if (childFragmentManager.findFragmentByTag(QR_CODE_SCANNER_TAG) != null) {
            // Already displaying
            return
        }

        // Show the QR code scanner bottom sheet
        val matcher = object : QrCodeAnalyzer.ScanResultMatcher() {
            override fun matches(result: String): Boolean {
                // Only scans that start with this invite link prefix count as matches. Any other
                // QR content does not match.
                return result.startsWith("https://app.example/invite/")
            }

            override fun transform(result: String): String? {
                val segments = result.split("/")
                if (segments.size != 5) {
                    return null
                }
                val code = segments[4]
                // Eleven characters is the length of the ###-###-### pattern: nine characters plus
                // two dashes. A code with an appended query string fails this check.
                if (code.length != 11) {
                    return null
                }
                return code
            }
        }
        val scanner = QrCodeScannerSheet.newInstance(matcher)
        scanner.show(childFragmentManager, QR_CODE_SCANNER_TAG)
    }

    private fun setupKeyboardHandler() {
        // Setup keyboard handling for the input wrapper inside the scroll view.
        keyboardHandler = KeyboardHandler(binding.root, binding.enterCodeWrapper)
        // install here is paired with restore in onDestroyView, so each view creation installs the
        // handler exactly once.
        keyboardHandler.install()
    }

    companion object {
        /**
         * The same tag is used both to look up and to show the sheet, which is what makes the
         * duplicate check in openQrCodeScanner work.
         */
        private const val QR_CODE_SCANNER_TAG = "qr_code_scanning"
    }
}
