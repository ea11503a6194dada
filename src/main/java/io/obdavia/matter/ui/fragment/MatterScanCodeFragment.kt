/*
 * Shows a Matter pairing screen whose title, descriptions and action button come from
 * MatterScanCodeViewModel, and sends the user on to a smart-home hub app, its Play Store page or a
 * web link. Each origin value from the activity view model goes into publishAction, and the scan
 * view model's observed LiveData then fill the views and carry events for links, the share sheet
 * and hub choice. Picking a hub sets awaitingHubResult and hides the root view, and the next
 * onResume either sends NAVIGATE_HUB_RESULT or shows the view again.
 */
package io.obdavia.matter.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.App
import io.obdavia.FragmentMatterScanCodeBinding
import io.obdavia.Hub
import io.obdavia.HtmlTextHelper
import io.obdavia.MatterScanCodeFragmentBase
import io.obdavia.MatterAppPickerSheet
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterScanCodeViewModel

class MatterScanCodeFragment : MatterScanCodeFragmentBase() {

    private val activityViewModel: MatterConfigurationActivityViewModel by activityViewModels()
    private val scanViewModel: MatterScanCodeViewModel by viewModels()

    private var _binding: FragmentMatterScanCodeBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    // Set when a hub app was opened; checked again once the user comes back in onResume.
    private var awaitingHubResult: Boolean = false

    /**
     * Opens the installed app when the package manager returns a launch intent for it, otherwise
     * opens the store link with ACTION_VIEW.
     */
    private fun launchAppOrStore(packageName: String, playStoreLink: String) {
        val pm = requireActivity().packageManager
        pm.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
            ?: startActivity(Intent(Intent.ACTION_VIEW, playStoreLink.toUri()))
    }

    private fun onHubSelected(hub: Hub) {
        // Set before any launch, so the flag is also set and the view hidden for hubs that fall
        // into the empty else branch.
        awaitingHubResult = true

        when (hub) {
            Hub.GOOGLE_HOME -> launchGoogleHomeMatter()
            Hub.SAMSUNG_SMARTTHINGS -> {
                openLink("https://www.smartthings.com/applink?action=add_device_scan_qr&brandType=all&qrPageType=matter")
            }
            Hub.AMAZON_ALEXA -> {
                launchAppOrStore(
                    "com.amazon.dee.app",
                    "https://play.google.com/store/apps/details?id=com.amazon.dee.app"
                )
            }
            Hub.HOME_ASSISTANT -> {
                launchAppOrStore(
                    "io.homeassistant.companion.android",
                    "https://play.google.com/store/apps/details?id=io.homeassistant.companion.android"
                )
            }
            Hub.HOMEY -> {
                launchAppOrStore(
                    "app.homey",
                    "https://play.google.com/store/apps/details?id=app.homey"
                )
            }
            else -> {}
        }

        // Stays invisible until onResume either sends the hub-result navigation or makes the view
        // visible again.
        binding.root.visibility = View.INVISIBLE
    }

    fun openLink(link: String) {
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = link.toUri() })
    }

    fun showShareDialog() {
        MatterAppPickerSheet().show(parentFragmentManager, "share")
    }

    fun launchGoogleHomeMatter() {
        // When commissioning is disabled, goes straight to the Google Home app or its store page;
        // otherwise it tries the Play services commissioning intent first.
        if (App.isMatterCommissioningDisabled()) {
            launchAppOrStore(
                "com.google.android.apps.chromecast.app",
                "https://play.google.com/store/apps/details?id=com.google.android.apps.chromecast.app"
            )
        } else {
            val intent = Intent("com.google.android.gms.home.matter.ACTION_START_COMMISSIONING")
            // With the package fixed, startActivity throws ActivityNotFoundException when that
            // package has no matching activity, which the catch below turns into the app-or-store
            // fallback.
            intent.setPackage("com.google.android.gms")
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Commissioning via Play services is unavailable; fall back to the Google Home app.
                launchAppOrStore(
                    "com.google.android.apps.chromecast.app",
                    "https://play.google.com/store/apps/details?id=com.google.android.apps.chromecast.app"
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMatterScanCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy; any later binding
        // access throws until the view is created again.
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // The flag is reset only on the navigation path. Example: user picks Homey and returns
        // with a selected device, so the flag goes false and NAVIGATE_HUB_RESULT is sent; with no
        // selected device the view is shown and the flag stays true.
        if (awaitingHubResult && activityViewModel.selectedDevice != null) {
            awaitingHubResult = false
            activityViewModel.navigationEvents.setEvent(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_HUB_RESULT)
        } else {
            // The screen is shown again when no hub result is being sent.
            binding.root.visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every emission rebinds all views; a null title or bottom description hides that view
        // with GONE.
        scanViewModel.actionData.observe(viewLifecycleOwner) {
            with(binding) {
                if (it.title != null) {
                    titleText.visibility = View.VISIBLE
                    titleText.text = HtmlTextHelper.fromHtml(requireContext(), it.title)
                } else {
                    titleText.visibility = View.GONE
                }
                descriptionText.text = HtmlTextHelper.fromHtml(requireContext(), it.mainDescription)
                if (it.descriptionBottom != null) {
                    bottomDescriptionText.visibility = View.VISIBLE
                    bottomDescriptionText.text = HtmlTextHelper.fromHtml(requireContext(), it.descriptionBottom)
                    // The listener captures this emission's action, so it opens that action's
                    // article id.
                    bottomDescriptionText.setOnClickListener { _ ->
                        ZendeskHelpCenterActivity.launchArticle(requireContext(), it.zendeskArticleId)
                    }
                } else {
                    bottomDescriptionText.visibility = View.GONE
                }
                actionButton.setText(it.buttonText)
                // Each tap calls activateMatter(false) before the action's own callback.
                actionButton.setOnClickListener { _ ->
                    activityViewModel.activateMatter(false)
                    it.buttonAction()
                }
            }
        }

        scanViewModel.urlEvent.observe(viewLifecycleOwner) {
            // Only a non-null result from getContentIfNotHandled opens a link.
            it.getContentIfNotHandled()?.let { link -> openLink(link) }
        }

        scanViewModel.progressVisible.observe(viewLifecycleOwner) {
            // Only a true value opens the share sheet; false or null does nothing.
            if (it.getContentIfNotHandled() == true) showShareDialog()
        }

        scanViewModel.hubEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { hub -> onHubSelected(hub) }
        }

        activityViewModel.originLiveData.observe(viewLifecycleOwner) {
            // Republishes on each origin change, pairing it with selectedDevice as read at that
            // moment; a change to selectedDevice alone does not republish.
            scanViewModel.publishAction(it, activityViewModel.selectedDevice)
        }
    }
}
