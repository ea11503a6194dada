/*
 * Shows the data and privacy screen: the privacy button moves the navigation controller to its
 * next destination, and the info button opens a link from string resources through HelpLauncher on
 * the hosting activity. onCreateView must make the binding before onViewCreated wires both
 * listeners.
 */
package io.obdavia.door.fragment.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.BaseFragment
import io.obdavia.DataAndPrivacyBinding
import io.obdavia.HelpLauncher
import io.obdavia.StringRes
import io.obdavia.ViewIds

class DoorDataAndPrivacyFragment : BaseFragment() {

    private lateinit var binding: DataAndPrivacyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataAndPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)        
        binding.privacyButton.setOnClickListener {
            navController.navigate(ViewIds.dataAndPrivacyNext)
        }
        binding.infoButton.setOnClickListener {
            // A new HelpLauncher is made on each tap, and the link is read at click time rather
            // than once.
            val externalLinkUtils = HelpLauncher()

            val link = resources.getString(StringRes.dataAndPrivacyLink)
            externalLinkUtils.open(requireActivity(), link)
        }
    }


}
