/*
 * Drives the first screen of a linking flow, which checks the account's link state and then either
 * sends the user to an external linking page or moves on to the success screen. An activity-scoped
 * LinkViewModel carries state shared across the flow, and a fragment-scoped
 * AlexaLinkStartViewModel does the checks. Setup copies the shared state into the local model and
 * subscribes to its one-shot Event2 streams. Each handler reacts to one stream: it toggles the
 * blocking progress dialog, navigates, or launches an outside URL or activity. onResume decides,
 * from flags on the shared model and the "isRetry" argument, whether to resume checking link codes
 * or reset the flow.
 */
package io.obdavia.alexa.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.activity.OnBackPressedCallback
import io.obdavia.BaseActivity
import io.obdavia.DialogBuilder
import io.obdavia.Event2
import io.obdavia.HelpLauncher
import io.obdavia.InjectableFragmentBase
import io.obdavia.LinkViewModel
import android.app.ProgressDialog
import io.obdavia.ProgressLayoutBinding
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import io.obdavia.R
import io.obdavia.alexa.ui.activity.AlexaLinkActivity
import io.obdavia.alexa.viewmodel.AlexaLinkStartViewModel
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.ui.view.ProgressButton
import io.obdavia.web.NukiWebActivity

class AlexaLinkInitialFragment : InjectableFragmentBase() {
    /**
     * Scoped to the host activity, so its flags (completed, busy) and live data outlive this
     * fragment and are shared with the other destinations of the flow.
     */
    private val activityViewModel by activityViewModels<LinkViewModel>()
    private val linkViewModel by viewModels<AlexaLinkStartViewModel>()

    /**
     * Created in onActivityCreated before any observer is attached, so every handler that cancels
     * it finds it initialised.
     */
    private lateinit var progressDialog: ProgressDialog
    private lateinit var binding: ProgressLayoutBinding

    /**
     * Maps the view model's progress status onto the button; any status other than the two step
     * types puts the button back to its idle look.
     */
    private fun handleProgressDialog(event: Event2<ProgressState?>) {
        event.getContentIfNotHandled()?.let {
            when (it.status) {
                is ProgressStatus.ProgressStep -> binding.progressButton.showProgress()
                is ProgressStatus.DoneStep -> binding.progressButton.showDone()
                else -> binding.progressButton.reset()
            }
        }
    }

    // Checks whether the Amazon Alexa app is installed
    private fun hasAmazonAppInstalled() = try {
        // The returned info is ignored; only whether the lookup throws NameNotFoundException
        // matters.
        requireActivity().packageManager.getPackageInfo("com.amazon.dee.app", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * Clears the shared state before navigating, so the dialog destination starts fresh and can
     * tell from "origin" that it came from this screen.
     */
    private fun navigateToInitialStep() {
        activityViewModel.reset()
        findNavController().navigate(
            R.id.alexaLinkActionDialogFragment,
            Bundle().apply {
                putString("origin", "initial")
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        // Back closes the whole activity instead of popping the navigation stack.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { requireActivity().finish() }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ProgressLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        progressDialog = ProgressDialog(requireContext())

        // Status flows both ways: the local model is seeded from the shared one, and each later
        // local change is posted back to it.
        linkViewModel.updateLinkStatus(activityViewModel.linkStatusLiveData.value)
        linkViewModel.linkStatusData.observe(viewLifecycleOwner, { activityViewModel.postLinkStatus(it!!) })

        // The shared auth and security-pin values must already be set; a null there throws here.
        linkViewModel.deviceId = activityViewModel.authLiveData.value!!.nukiId
        linkViewModel.accountId = activityViewModel.authLiveData.value!!.uniqueId
        linkViewModel.retryCount = activityViewModel.securityPinLiveData.value!!

        // Each stream delivers Event2 wrappers, so a value is handled once and not again after a
        // configuration change re-delivers it.
        linkViewModel.getProgress().observe(viewLifecycleOwner, { onToggleProgress(it) })
        linkViewModel.getLinkCheck().observe(viewLifecycleOwner, { onHasValidWebAccount(it) })
        linkViewModel.getLinkSuccess().observe(viewLifecycleOwner, { onHasAlexaLink(it) })
        linkViewModel.getLinkUrl().observe(viewLifecycleOwner, { onShowAlexaLinking(it) })
        linkViewModel.getErrorState().observe(viewLifecycleOwner, { onLinkErrorOccurred(it) })
        linkViewModel.getAccountName().observe(viewLifecycleOwner, { onShowNukiAuthUrl(it) })
        linkViewModel.uiState.observe(viewLifecycleOwner, { handleProgressDialog(it) })

        binding.actionText.text = Html.fromHtml(getString(R.string.action_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.actionText.setOnClickListener { ZendeskHelpCenterActivity.launchArticle(requireContext(), 360017685278L) }

        binding.progressButton.setOnClickListener { linkViewModel.requestLinkCode() }
        // Reached through the button's done state, which handleProgressDialog sets when uiState
        // reports DoneStep.
        binding.progressButton.setOnDoneListener { findNavController().navigate(R.id.action_alexaLinkInitialFragment_to_alexaLinkSuccessFragment) }
    }

    override fun onDestroyView() {
        progressDialog.dismiss()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Branch order matters: a finished flow only clears its flag, and an interrupted one
        // (busy) restarts from the initial step before any argument is read.
        when {
            activityViewModel.completed -> activityViewModel.completed = false

            activityViewModel.busy -> {
                activityViewModel.busy = false

                navigateToInitialStep()
            }

            // With no arguments the left side is null, not false, so this branch is skipped and
            // the else branch just shows the content.
            arguments?.getBoolean("isRetry", false) == false -> {
                activityViewModel.linkRequestLiveData.value?.let { linkViewModel.handleLinkCodes(it) }
            }

            else -> {
                // Removing the key makes the next resume take the branch above and process link
                // codes normally.
                arguments?.remove("isRetry")

                binding.contentLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The event is still passed on to super, so its return value decides whether the item
        // counts as consumed.
        if (item.itemId == android.R.id.home) {
            (requireActivity() as AlexaLinkActivity).finishFlow()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The dialog is cancelled even when the event was already handled.
     */
    private fun onHasAlexaLink(event: Event2<Boolean>) {
        progressDialog.cancel()

        event.getContentIfNotHandled()?.let {
            if (it) {
                activityViewModel.reset()
                findNavController().navigate(R.id.action_alexaLinkInitialFragment_to_alexaLinkSuccessFragment)
            } else {
                binding.contentLayout.visibility = View.VISIBLE
                // not linked yet: the account's login gives the link's code (the page takes it back by its link)
                linkViewModel.refreshAccountState()
            }
        }
    }

    /**
     * A null or empty URL is ignored, so an empty emission opens nothing.
     */
    private fun onShowAlexaLinking(event: Event2<String?>) {
        event.getContentIfNotHandled()?.takeIf { it.isNotEmpty() }?.let {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(it)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Without the Alexa app the fallback URL is opened instead
            if (hasAmazonAppInstalled()) {
                // With the app present the link URL is opened through it; otherwise the intent is
                // unused and the status's fallback URL is opened instead.
                startActivityForResult(intent, 1000)
            } else {
                HelpLauncher().openUrl(requireContext(), linkViewModel.linkStatus.lwaFallbackUrl)
            }
        }
    }

    private fun onShowNukiAuthUrl(event: Event2<String?>) {
        event.getContentIfNotHandled()?.takeIf { it.isNotEmpty() }
            ?.let { HelpLauncher().openUrl(requireContext(), it) }
    }

    /**
     * Matches the DialogInterface click listener signature so it can be passed as a function
     * reference.
     */
    private fun finishActivityFromDialog(di: DialogInterface, i: Int) { requireActivity().finish() }

    /**
     * The content is shown on every emission, including already handled ones.
     */
    private fun onHasValidWebAccount(event: Event2<Boolean?>) {
        progressDialog.cancel()
        binding.contentLayout.visibility = View.VISIBLE

        // Only an explicit false leaves this screen: the web activity is started, then this
        // activity finishes; true or a handled event stays here.
        event.getContentIfNotHandled()?.takeIf { !it }?.let {
            requireActivity()
                .startActivity(
                    NukiWebActivity
                        .createIntentWithTransition(
                            requireContext(),
                            linkViewModel.deviceId,
                            linkViewModel.retryCount,
                            4,
                            BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                        )
                )

            requireActivity().finish()
        }
    }

    private fun onLinkErrorOccurred(event: Event2<AlexaLinkStartViewModel.LinkErrorState?>) {
        progressDialog.cancel()

        event.getContentIfNotHandled()?.let {
            // A connection error ends the activity once the user confirms; any other error
            // restarts the flow from the initial step.
            if (it.isInternetConnectionError) {
                DialogBuilder(activity)
                    .setMessage(getString(R.string.no_internet_connection_text))
                    .setPositiveButton(R.string.ok, ::finishActivityFromDialog)
                    .show()
            } else {
                navigateToInitialStep()
            }
        }
    }

    private fun onToggleProgress(event: Event2<Boolean?>) {
        // run's block ends with show(), which returns Unit rather than null, so after a true value
        // the elvis is skipped; false, null or an already handled event cancels the dialog
        // instead.
        event.getContentIfNotHandled()?.takeIf { it }?.run {
            binding.contentLayout.visibility = View.GONE
            progressDialog.setMessage(getString(R.string.alexa_link_progress_text))
            progressDialog.setCancelable(false)
            progressDialog.show()
        } ?: progressDialog.cancel()
    }
}
