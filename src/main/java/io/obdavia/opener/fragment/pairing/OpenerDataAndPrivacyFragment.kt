/*
 * Shows a data-and-privacy screen whose layout is inflated into a binding kept for the view's
 * life. Its next button follows a fixed navigator action, and its link button opens a URL read
 * from string resources through HelpLauncher in the host activity.
 */
package io.obdavia.opener.fragment.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.BaseFragment
import io.obdavia.DataAndPrivacyBinding
import io.obdavia.HelpLauncher
import io.obdavia.StringRes
import io.obdavia.ViewIds

class OpenerDataAndPrivacyFragment: BaseFragment() {

    private lateinit var binding: DataAndPrivacyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataAndPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are set here, after the view exists, because binding is only assigned in
        // onCreateView.
        binding.nextButton.setOnClickListener { navigateToNext(it) }
        binding.linkButton.setOnClickListener { showInfo(it) }
    }

    private fun navigateToNext(view: View) {
        getNavigator().navigate(ViewIds.actionDataAndPrivacyNext)
    }

    private fun showInfo(view: View) {
        HelpLauncher().open(requireActivity(), resources.getString(StringRes.dataAndPrivacyUrl))
    }
}
