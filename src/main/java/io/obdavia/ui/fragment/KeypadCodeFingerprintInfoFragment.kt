/*
 * Shows an information screen inside the device-authorizations activity, with a button that starts
 * creating a keypad code. The fragment shares the activity-scoped view model: it reads the
 * selected lock's nukiId from it and asks it to navigate. The binding is inflated in onCreateView,
 * and onActivityCreated, which runs after it, attaches the click listener. Each resume also resets
 * the screen title through the host activity.
 */
package io.obdavia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.BaseFragment
import io.obdavia.FragmentKeypadCodeFingerprintInfoBinding
import io.obdavia.ResourceIds
import io.obdavia.TitleSetter
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

class KeypadCodeFingerprintInfoFragment : BaseFragment() {
    /**
     * Activity-scoped, so the lock chosen earlier in the same activity is visible here.
     */
    private val viewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()
    lateinit var binding: FragmentKeypadCodeFingerprintInfoBinding

    override fun onResume() {
        super.onResume()
        (requireActivity() as TitleSetter).onTextChanged(getString(ResourceIds.e0))
    }

    private fun onCreateKeypadCodeClicked(view: View) {
        val args = Bundle()
        args.putInt(
            "nukiId",
            viewModel.lock!!.nukiId
        )
        // A null authEntry is passed explicitly, so the destination starts a new code rather than
        // editing an existing one.
        args.putParcelable("authEntry", null)
        // The navigation itself is left to the shared view model; this fragment does not replace
        // itself.
        viewModel.navigate(DeviceAuthorizationsActivityViewModel.NavigationDestination.CREATE_KEYPAD_CODE_START, args)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.createCodeButton.setOnClickListener { view: View -> onCreateKeypadCodeClicked(view) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentKeypadCodeFingerprintInfoBinding.inflate(layoutInflater, container, false)
        return binding.root
    }
}
