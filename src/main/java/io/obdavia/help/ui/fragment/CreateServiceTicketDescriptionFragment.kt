/*
 * Collects the free-text description for a new support ticket and stores it in the activity-scoped
 * view model's supportTicket, which the other ticket screens share. When the view is set up, the
 * field is filled from that stored text, and any prefilled data the view model emits then
 * overwrites it. Leaving by back stores the text without validation. The next button validates the
 * text and navigates forward only when the result is neither EMPTY nor TOO_LONG. A keyboard
 * handler is installed when the view is created and restored when it is destroyed.
 */
package io.obdavia.help.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import io.obdavia.BaseTicketFragment
import io.obdavia.DescriptionBinding
import io.obdavia.DescriptionValidator
import io.obdavia.HtmlTextHelper
import io.obdavia.KeyboardHandler
import io.obdavia.R
import androidx.navigation.Navigation
import io.obdavia.help.viewmodel.CreateServiceTicketActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class CreateServiceTicketDescriptionFragment : BaseTicketFragment() {

    private lateinit var binding: DescriptionBinding
    private lateinit var keyboardHandler: KeyboardHandler
    private val logger: Logger = TaggedLogger.getLogger(CreateServiceTicketDescriptionFragment::class.java, "ui")
    private val viewModel: CreateServiceTicketActivityViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is registered with this fragment as owner, so it is removed along with the
        // fragment. If the back press only hid the keyboard, the callback consumes it. Otherwise
        // it disables itself before re-dispatching, because an enabled callback would receive the
        // onBackPressed call again and loop.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
                if (saveDescription()) {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.buttonNext.setOnClickListener { validateAndProceed() }
        // Runs before the screen starts, so the prefilled-data observer below can replace this
        // restored text.
        binding.inputDescription.setText(viewModel.supportTicket.description)

        // Observed once per view, so a resume (the app left and come back to) does not hand the
        // value again over the typed text. Every emission replaces the field's text. Null data, a
        // null description or a detached fragment clears the field.
        viewModel.prefilledData.observe(viewLifecycleOwner) { data ->
            val html = data?.description
            val context = context
            // HtmlTextHelper needs a Context, so the null check on context comes first. Without a
            // context the conversion is skipped and null reaches setText.
            val rawDescription = if (html != null && context != null) {
                HtmlTextHelper.getString(context, html)
            } else {
                null
            }

            binding.inputDescription.setText(rawDescription)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // keyboardHandler is assigned in onViewCreated, which runs for every view that reaches
        // this point, so the lateinit is set before restore is called.
        keyboardHandler.restore()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the shared activity title switches back to this screen's
        // text when the user returns from the next screen.
        viewModel.setActivityTitle(getString(R.string.create_support_ticket_fragment_desc_title))
        binding.inputDescription.hint = getString(R.string.create_support_ticket_fragment_desc_subtitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupKeyboardHandler()
    }

    private fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // toggleSoftInput flips the keyboard state. If the keyboard is already showing, this call
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }

    // Stores the description; returns false if the back press only closed the keyboard.
    private fun saveDescription(): Boolean {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When a view has focus, its focus is cleared and the keyboard is hidden.
        // hideSoftInputFromWindow returns true if it actually hid the keyboard, which makes
        // navigateUp false and consumes this back press. With no focused view, the result defaults
        // to true.
        val navigateUp = activity?.currentFocus?.let {
            it.clearFocus()
            !imm.hideSoftInputFromWindow(it.windowToken, 0)
        } ?: true

        // The text is stored on every back press, even when navigation is held back, and it is not
        // validated.
        viewModel.supportTicket.description = binding.inputDescription.text.toString()
        return navigateUp
    }

    private fun setupKeyboardHandler() {
        // A new handler is created for each view and undone in onDestroyView, so a recreated view
        // never reuses an old one.
        keyboardHandler = KeyboardHandler(
            rootView = binding.root,
            targetView = binding.buttonNext
        )
        keyboardHandler.install()
    }

    private fun validateAndProceed() {
        val text = binding.inputDescription.text.toString()

        // The validator is given 65535 as the length limit. EMPTY and TOO_LONG each show a centred
        // long toast and refocus the field. Every other result is treated as valid.
        when (DescriptionValidator.validate(text, 65535, true)) {
            DescriptionValidator.ValidationResult.EMPTY -> {
                Toast.makeText(requireContext(), R.string.create_support_ticket_fragment_description_validation_text_empty, Toast.LENGTH_LONG).apply {
                    setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    show()
                }
                showKeyboard(binding.inputDescription)
            }
            DescriptionValidator.ValidationResult.TOO_LONG -> {
                // Show toast and do not proceed
                Toast.makeText(requireContext(), R.string.create_support_ticket_fragment_description_validation_text_too_long, Toast.LENGTH_LONG).apply {
                    setGravity(Gravity.CENTER_VERTICAL, 0, 0)
                    show()
                }
                showKeyboard(binding.inputDescription)
            }
            else -> {
                // Clears any error state on the layout and the field before leaving the screen.
                binding.inputLayout.isErrorEnabled = false
                binding.inputDescription.error = null
                // The text is stored before navigating, so the next screen reads the validated
                // description from the shared view model.
                viewModel.supportTicket.description = binding.inputDescription.text.toString()
                // Navigate to next fragment
                Navigation.findNavController(requireActivity(), R.id.create_support_ticket_fragment_activity_nav_host_fragment)
                    .navigate(R.id.action_createServiceTicketDescriptionFragment_to_createServiceTicketInitialFragment)
            }
        }
    }
}
