/*
 * Base screen for typing an 11-character activation code. It inflates the binding in onCreateView
 * and then, once the activity exists, installs the filters and listeners and shows the keyboard.
 * The submit button is enabled only while the text is exactly 11 characters long. Submission goes
 * through the abstract submitActivationCode, which is reached from the button or from the
 * keyboard's Done action. The home menu item hides the keyboard and pops the navigation back
 * stack.
 */
package io.obdavia

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.obdavia.redeem_invitation.viewmodel.InvitationCodeInputViewModel

abstract class ActivationCodeFragment : Fragment(), TextWatcher,
    TextView.OnEditorActionListener {

    /**
     * Assigned in onCreateView, and every other member reads it, so nothing may touch it before
     * the view exists.
     */
    protected lateinit var binding: ActivationCodeBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Text watchers are called in registration order, so this watcher sees each edit before
        // the fragment's own onTextChanged does.
        binding.activationCode.addTextChangedListener(CodeFormatWatcher())
        binding.activationButton.setOnClickListener(submitClickListener)
        // Filters run in array order, so text is capped at 11 characters and upper-cased before
        // the code-specific filter sees it. The cap of 11 matches isValidLength.
        binding.activationCode.filters = arrayOf(
            InputFilter.LengthFilter(11),
            InputFilter.AllCaps(),
            InvitationCodeInputViewModel.CodeInputFilter()
        )
        // The visible-password variation together with no-suggestions stops the keyboard from
        // offering completions for the code.
        binding.activationCode.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        binding.activationCode.addTextChangedListener(this)
        binding.activationCode.setOnEditorActionListener(this)

        FragmentHelpers.showKeyboard(this, binding.activationCode)

        // Needed so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivationCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            FragmentHelpers.hideKeyboard(this, binding.activationCode)

            findNavController().popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    abstract fun submitActivationCode(activationCode: String)

    /**
     * Only exactly 11 passes, so 10 or 12 gives false. The length filter keeps the field from ever
     * going past 11.
     */
    protected fun isValidLength(codeLength: Int): Boolean {
        return codeLength == 11
    }

    /**
     * Submits only when the action comes from the code field, is Done, and the length is 11. It
     * returns false, so the TextView still applies its default handling for the action.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (v == binding.activationCode
            && actionId == EditorInfo.IME_ACTION_DONE
            && isValidLength(binding.activationCode.length())
        ) {
            binding.activationButton.isEnabled = true
            submitActivationCode(binding.activationCode.text.toString())
        }
        return false
    }

    /**
     * Runs after every edit and keeps the button in step with the length. A null text leaves the
     * button unchanged.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        text?.let {
            binding.activationButton.isEnabled = isValidLength(it.length)
        }
    }

    /**
     * Fill with the given code string and move cursor to end of filled string.
     * The filling is executed with a delay of 500 ms.
     * @param code to be filled into the Code field
     */
    protected fun prefillCode(code: String) {
        // Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread, normally the main thread.
        Handler().postDelayed({ fillCode(code) }, 500)
    }

    /**
     * An empty code is ignored, so an existing entry is not cleared. setText passes through the
     * filters, so a longer code is cut to 11 characters before the cursor moves to its end.
     */
    private fun fillCode(code: String) {
        if (!TextUtils.isEmpty(code)) {
            binding.activationCode.setText(code)
            binding.activationCode.setSelection(binding.activationCode.text.length)
        }
    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * This path skips the length check and relies on the button being enabled only at 11
     * characters.
     */
    private fun onSubmitClicked(view: View) {
        submitActivationCode(binding.activationCode.text.toString())
    }

    private val submitClickListener = View.OnClickListener { onSubmitClicked(it) }

    companion object
}
