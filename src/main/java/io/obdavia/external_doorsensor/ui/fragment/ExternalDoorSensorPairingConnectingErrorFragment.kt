/*
 * Shows a screen whose action button goes back to the previous navigation destination and whose
 * options menu has a help item that opens a help center article. The view binding is created in
 * onCreateView, and onActivityCreated then attaches the button's click listener, so the binding
 * must already exist when the listener is wired.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.BaseFragment
import io.obdavia.ConnectingErrorBinding
import io.obdavia.DoorSensorViewModel
import io.obdavia.R
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity

class ExternalDoorSensorPairingConnectingErrorFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ConnectingErrorBinding

    private val viewModel: DoorSensorViewModel by activityViewModels()

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.actionButton.setOnClickListener { navigateBack(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the help item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_pairing, menu)
        // The menu is inflated before calling the superclass, so the help item comes first in the
        // menu.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ConnectingErrorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any item other than the help item falls through to the superclass, so other menu
        // handlers can still handle it.
        when (item.itemId) {
            R.id.help_menu_item -> {
                // opens the help center article for this screen
                ZendeskHelpCenterActivity.launchArticle(requireActivity(), 4402761161489L)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
