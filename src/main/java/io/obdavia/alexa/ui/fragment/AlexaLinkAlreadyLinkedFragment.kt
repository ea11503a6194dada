/*
 * Shows the screen for an existing link and lets the user remove it after confirming in a dialog.
 * When the activity is created, it copies the link status, device id, account id and retry count
 * from the activity-scoped LinkViewModel into its own AlexaLinkStartViewModel. It then resets the
 * shared model and posts every later status change back to it. Unlink results arrive as
 * OneTimeEvent values: no remaining link shows a done state and then opens the start screen; a
 * remaining link or a non-network error opens the failure screen with origin "unlink". That screen
 * can navigate back here with "isRetry" set, and onResume then restarts the unlink.
 */
package io.obdavia.alexa.ui.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.AlexaLinkAlreadyLinkedBinding
import androidx.activity.OnBackPressedCallback
import io.obdavia.DialogBuilder
import io.obdavia.HelpLauncher
import io.obdavia.LinkViewModel
import io.obdavia.AuthorizationStore
import io.obdavia.R
import io.obdavia.ViewBindingFragment
import io.obdavia.alexa.ui.activity.AlexaLinkActivity
import io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel
import io.obdavia.OneTimeEvent
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

class AlexaLinkAlreadyLinkedFragment : ViewBindingFragment() {

    private lateinit var binding: AlexaLinkAlreadyLinkedBinding
    /**
     * Shared with the other fragments of the same activity, unlike startViewModel, which is scoped
     * to this fragment.
     */
    private val linkViewModel: LinkViewModel by activityViewModels()
    private val startViewModel: AlexaLinkStartViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so onOptionsItemSelected receives the home (up) item.
        setHasOptionsMenu(true)
        // Back finishes the whole activity instead of popping the navigation stack; because it is
        // registered with this fragment as owner, it is active only while this fragment is
        // started.
        val callback = object: OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AlexaLinkAlreadyLinkedBinding.inflate(inflater, container, false)

        binding.helpCenterButton.setOnClickListener {
            ZendeskHelpCenterActivity.launchArticle(requireContext(), 360017685278L)
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        startViewModel.apply {
            // Seeds the start view model with the current shared status before observing it; the
            // observer's !! throws if a null status is emitted.
            updateLinkStatus(linkViewModel.linkStatusLiveData.value)
            linkStatusData.observe(
                viewLifecycleOwner,
                Observer { linkViewModel.postLinkStatus(it!!) }
            )
            // Each of these three values must already be set, or !! throws a NullPointerException;
            // they are copied before reset() is called on the shared model.
            deviceId = linkViewModel.authLiveData.value!!.nukiId
            accountId = linkViewModel.authLiveData.value!!.uniqueId
            retryCount = linkViewModel.securityPinLiveData.value!!
            // Both observers are bound to viewLifecycleOwner, so they stop when the view is
            // destroyed.
            getErrorState().observe(viewLifecycleOwner, Observer(::onUnlinkErrorOccurred))
            getLinkSuccess().observe(viewLifecycleOwner, Observer(::onHasAlexaLink))
        }
        linkViewModel.reset()

        binding.learnMoreButton.setOnClickListener {
            HelpLauncher().launch(requireContext(), getString(R.string.alexa_help_center_non_deleteable_link))
        }

        binding.descriptionText.text =
            Html.fromHtml(getString(R.string.alexa_link_already_linked_section_1, AuthorizationStore.getById(startViewModel.deviceId).name))
        binding.unlinkButton.setOnClickListener {
            // If the fragment is no longer attached, context is null and the click does nothing.
            MaterialAlertDialogBuilder(context ?: return@setOnClickListener)
                .setTitle(R.string.alexa_link_delink_confirm_dialog)
                .setNegativeButton(android.R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.alexa_link_delink_action) { _, _ ->
                    binding.unlinkButton.showProgress()
                    // The button stays in progress until an error event resets it or a success
                    // event shows the done state.
                    startViewModel.unlinkAlexa()
                }
                .show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home ends the flow through the activity; super is still called afterwards.
        if (item.itemId == android.R.id.home) {
            (requireActivity() as AlexaLinkActivity).finishFlow()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // A retry requested from the failure screen restarts the unlinking
        arguments?.getBoolean("isRetry").let {
            // getBoolean is reached through arguments?, so with no arguments "it" is null and the
            // == true check skips the retry.
            if (it == true) {
                // Removing the flag keeps a later resume, for example after returning from the
                // background, from starting the unlink again.
                arguments?.remove("isRetry")
                binding.unlinkButton.showProgress()
                startViewModel.unlinkAlexa(true)
            }
        }
    }

    private fun onHasAlexaLink(event: OneTimeEvent<Boolean>) {
        event.getContentIfNotHandled()?.let { hasLink ->
            if (hasLink) {
                navigateToUnlink()
            } else {
                // The listener is set before showDone, so navigation to the start screen follows
                // the done state.
                binding.unlinkButton.setOnDoneListener {
                    findNavController().navigate(R.id.alexaLinkStartFragment)
                }
                binding.unlinkButton.showDone()
            }
        }
    }

    private fun onUnlinkErrorOccurred(event: OneTimeEvent<AlexaLinkStartViewModel.LinkErrorState>) {
        // Runs before the event is read, so the button leaves the progress state even when
        // getContentIfNotHandled returns null.
        binding.unlinkButton.reset()

        val content = event.getContentIfNotHandled() ?: return
        // A connection error keeps the user on this screen with a dialog, so they can tap unlink
        // again; every other error opens the failure screen.
        if (content.isInternetConnectionError) {
            DialogBuilder(activity)
                .setMessage(getString(R.string.alexa_delink_failed_internet))
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
        } else {
            navigateToUnlink()
        }
    }

    private fun navigateToUnlink() {
        val bundle = Bundle()
        // "unlink" makes the failure screen use the unlink wording and send a retry back to this
        // fragment.
        bundle.putString("origin", "unlink")
        findNavController().navigate(R.id.alexaLinkFailedFragment, bundle)
    }

}
