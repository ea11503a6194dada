/*
 * Shows a keypad code passed in navigation arguments and lets the user share or copy it. The code
 * and device type go into `ShareViewModel`, whose text LiveData fills the view. The share menu
 * item asks that model for an intent and opens a chooser. Both the back button and the on-screen
 * button go through `onBackRequested`, which consults the activity-scoped model to decide between
 * finishing the activity and navigating back to the code details.
 */
package io.obdavia.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.AppStyles
import androidx.activity.OnBackPressedCallback
import io.obdavia.HiltShareKeypadCodeFragment
import io.obdavia.FragmentHelpers
import io.obdavia.ResourceIds13
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.ShareKeypadCodeBinding
import io.obdavia.ShareKeypadCodeFragmentArgs
import io.obdavia.ShareViewModel
import io.obdavia.StringResourceIds2
import io.obdavia.TitleSetter
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

class ShareKeypadCodeFragment : HiltShareKeypadCodeFragment() {
    companion object

    private var _binding: ShareKeypadCodeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws because
     * the backing field is null.
     */
    private val binding get() = _binding!!

    private val args by navArgs<ShareKeypadCodeFragmentArgs>()

    private val model by viewModels<ShareViewModel>()
    private val activityModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Registered with the fragment as lifecycle owner, so this callback intercepts back
        // presses only while the fragment's lifecycle is at least started, replacing the default
        // pop.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackRequested()
            }
        }.also { requireActivity().onBackPressedDispatcher.addCallback(this, it) }
    }

    // Ends the flow when inviting a new user, otherwise returns to the code details screen.
    private fun onBackRequested() {
        if (activityModel.isInviteNewUser) {
            requireActivity().finish()
        } else {
            activityModel.navigate(DeviceAuthorizationsActivityViewModel.NavigationDestination.EDIT_KEYPAD_CODE_DETAILS)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(StringResourceIds2.shareMenu, menu)
        FragmentHelpers.tintMenuItem(this, menu, ResourceIds13.actionShare, ResourceIds9.menuIconColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ShareKeypadCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The binding is released in onDestroyView, so it does not keep the old view tree alive while
     * the fragment sits on the back stack without a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the binding to null again has no effect when `onDestroyView` has already cleared
        // it.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ResourceIds13.actionShare) {
            val context = requireContext()
            // A null title leaves the chooser's heading to the system.
            startActivity(Intent.createChooser(model.createShareIntent(context), null))
        }
        // The result of `super` is returned even after handling share; the default Fragment
        // implementation returns false.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set only when the host activity implements `TitleSetter`; other hosts keep
        // their own.
        val activity = activity
        if (activity is TitleSetter) {
            activity.setTitle(getString(ResourceIds14.shareKeypadCodeTitle))
        }
        // The arguments are pushed into the model before observing. Observing with
        // `viewLifecycleOwner` stops updates at `onDestroyView`, before `_binding` is cleared.
        model.setText(args.code)
        model.setState(args.deviceType)
        model.getTextLiveData().observe(viewLifecycleOwner) { code: String -> binding.valueView.text = code }
        binding.button.setOnClickListener { onBackRequested() }

        binding.valueView.setTextAppearance(AppStyles.codeTextAppearance)
        binding.valueView.setOnLongClickListener {
            FragmentHelpers.copyToClipboard(
                this,
                binding.valueView.text.toString(),
                "code",
                requireContext().getString(ResourceIds14.codeCopiedMessage),
                true
            )
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }

}
