/*
 * Lists authorizations for choosing a lock: unpaired ones become selectable DeviceItems and paired
 * ones become AuthorizationItems, each group under its own header and closed by one shared footer.
 * With no authorizations at all, a help footer is shown instead. With exactly one unpaired
 * authorization and no paired ones, that authorization is chosen at once. Choosing an
 * authorization writes its nukiId into the activity-scoped DoorSensorViewModel and navigates to
 * the pairing step. The options menu adds a help entry.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.text.Html
import android.text.SpannedString
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Authorization
import io.obdavia.AuthorizationViewModel
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.DoorSensorViewModel
import io.obdavia.HelpLauncher
import io.obdavia.IconRes
import io.obdavia.LabelRes
import io.obdavia.ResourceIds9
import io.obdavia.StringResourceIds2
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

class ExternalDoorSensorSelectSmartLockFragment : HiltFragmentBase() {
    /**
     * Scoped to this fragment, while selectionViewModel is shared with the activity so the choice
     * outlives this screen.
     */
    private val authorizationViewModel: AuthorizationViewModel by viewModels()
    private val selectionViewModel: DoorSensorViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(StringResourceIds2.stringIdP, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == ResourceIds9.helpCenter) {
            // Returning true marks the help item as handled, so the superclass never sees it.
            ZendeskHelpCenterActivity.launchArticle(requireActivity(), 4402753485073L, title = getString(LabelRes.zf))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun buildItems(): ArrayList<DeviceSelectionAdapter.ListItem> {
        val result = ArrayList<DeviceSelectionAdapter.ListItem>()
        val pairedAuthorizations = authorizationViewModel.getPairedAuthorizations()
        val unpairedAuthorizations = authorizationViewModel.getUnpairedAuthorizations()
        // Example: 0 paired and 1 unpaired selects that authorization and returns an empty list; 0
        // paired and 2 unpaired falls through to the else branch.
        if (pairedAuthorizations.isEmpty() && unpairedAuthorizations.size == 1) {
            onAuthorizationSelected(unpairedAuthorizations[0])
        }
        else if (pairedAuthorizations.isEmpty() && unpairedAuthorizations.isEmpty()) {
            // Headline
            result.add(DeviceSelectionAdapter.HeaderItem(getString(LabelRes.Ie)))
            result.add(DeviceSelectionAdapter.FooterItem(SpannedString.valueOf(getString(LabelRes.Ne))))
            val helpCenterItem = DeviceSelectionAdapter.FooterItem(Html.fromHtml(getString(LabelRes.Oe)))
            // Tapping the footer opens help with a string resource, and setSelectable lets this
            // item react to taps.
            helpCenterItem.setOnClickListener { HelpLauncher().show(requireContext(), getString(LabelRes.o8)) }
            helpCenterItem.setSelectable(true)
            result.add(helpCenterItem)
        }
        else {
            // At least one list is non-empty here, so at least one branch below assigns footerText
            // before it is read.
            lateinit var footerText: SpannedString
            // Unpaired authorizations
            if (unpairedAuthorizations.isNotEmpty()) {
                // Headline above the list
                result.add(DeviceSelectionAdapter.HeaderItem(getString(LabelRes.Ie)))
                // Device list
                for (authorization in unpairedAuthorizations) {
                    result.add(DeviceSelectionAdapter.DeviceItem(authorization))
                }
                footerText = SpannedString.valueOf(getString(LabelRes.Me))
            }
            // Paired authorizations
            if (pairedAuthorizations.isNotEmpty()) {
                result.add(DeviceSelectionAdapter.HeaderItem(getString(LabelRes.pe)))
                // Device list
                for (authorization in pairedAuthorizations) {
                    result.add(DeviceSelectionAdapter.AuthorizationItem(authorization, IconRes.device_not_found))
                }
                // When both groups exist, this overwrites the unpaired footer, so only the paired
                // text is shown. Example: 2 unpaired and 1 paired gives header, 2 devices, header,
                // 1 authorization and footer, which is 6 items.
                footerText = SpannedString.valueOf(getString(LabelRes.Pe))
            }
            result.add(DeviceSelectionAdapter.FooterItem(footerText))
        }
        // Hand the unpaired authorizations to the base fragment
        this.updateAuthorizations(unpairedAuthorizations)
        return result
    }

    override fun onAuthorizationSelected(authorization: Authorization) {
        // The authorization's nukiId is stored as the selected sensor id in the
        // activity-scoped model, so the next destination can read it.
        selectionViewModel.setSelectedSensorId(authorization.nukiId)
        // Also reached straight from buildItems when a single unpaired authorization is the only
        // choice.
        findNavController().navigate(ResourceIds9.doorsensorPairUnpaired)
    }
}
