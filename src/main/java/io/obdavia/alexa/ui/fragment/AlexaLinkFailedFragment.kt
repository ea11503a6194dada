/*
 * Shows the failure screen for both the linking and the unlinking flow, with the "origin" argument
 * choosing the message and the destination. The retry button navigates with "isRetry" true. Back
 * and home navigate with it false. An origin of "unlink" goes to alexaLinkAlreadyLinkedFragment,
 * and any other origin goes to alexaLinkStartFragment.
 */
package io.obdavia.alexa.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import io.obdavia.AlexaLinkFailedBinding
import androidx.activity.OnBackPressedCallback
import io.obdavia.ErrorBaseFragment
import io.obdavia.R

class AlexaLinkFailedFragment : ErrorBaseFragment() {

    private lateinit var binding: AlexaLinkFailedBinding
    /**
     * Assigned in onActivityCreated; navigateWithRetry reads it, and a read before assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var origin: String

    private fun navigateWithRetry(isRetry: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("isRetry", isRetry)

        // For example, origin "unlink" with isRetry true returns to the already-linked screen,
        // whose onResume restarts the unlink.
        if (origin == "unlink") {
            findNavController().navigate(R.id.alexaLinkAlreadyLinkedFragment, bundle)
        } else {
            findNavController().navigate(R.id.alexaLinkStartFragment, bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and so origin, across configuration changes.
        retainInstance = true
        setHasOptionsMenu(true)

        val callback = object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back does not pop the stack; it navigates on without a retry.
                navigateWithRetry(false)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AlexaLinkFailedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing argument becomes "initial"; any value other than "unlink" takes the else
        // branches here and in navigateWithRetry.
        origin = arguments?.getString("origin") ?: "initial"

        if (origin == "unlink") {
            binding.messageText.text = getString(R.string.alexa_link_failed)
            // The hint is hidden only for the unlink flow.
            binding.hintView.visibility = View.GONE
        } else {
            binding.messageText.text = getString(R.string.alexa_link_failed_section_1)
        }

        binding.retryButton.setOnClickListener {
            navigateWithRetry(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            navigateWithRetry(false)
        }
        return super.onOptionsItemSelected(item)
    }

    companion object
}
