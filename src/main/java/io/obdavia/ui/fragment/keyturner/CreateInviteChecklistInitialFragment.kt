/*
 * Shows a screen with two buttons and wires each to its own action. The invite-users button logs
 * an analytics event and closes the host activity. The create-invite button navigates to the
 * invite destination, passing arguments built from the device and user ids in the activity-scoped
 * view model. The binding is set in onCreateView, so the listeners can only be attached in
 * onViewCreated, which runs after it.
 */
package io.obdavia.ui.fragment.keyturner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.CreateInviteChecklistInitialBinding
import io.obdavia.FragmentBase
import io.obdavia.R
import io.obdavia.ui.fragment.BaseInviteFragment
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel

class CreateInviteChecklistInitialFragment : FragmentBase() {

    /**
     * activityViewModels() returns the host activity's instance, so deviceId and userId reflect
     * the state that activity already holds rather than anything this fragment sets.
     */
    private val authViewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()

    lateinit var binding: CreateInviteChecklistInitialBinding

    private fun onInviteUsersClicked(view: View) {
        Analytics.log(authViewModel.deviceId, AnalyticsEvent2.INVITE_USERS, true)
        // The log call comes first so the event is recorded before the activity is torn down;
        // finish() ends the whole activity, not just this fragment.
        requireActivity().finish()
    }

    private fun onCreateInviteClicked(view: View) {
        NavHostFragment.findNavController(this).navigate(
            R.id.action_create_invite_checklist_initial_to_invite_users,
            BaseInviteFragment.createArguments(
                authViewModel.deviceId,
                authViewModel.userId,
                true,
                2,
                false
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = CreateInviteChecklistInitialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.inviteUsersButton.setOnClickListener {
            onInviteUsersClicked(it)
        }

        binding.createInviteButton.setOnClickListener {
            onCreateInviteClicked(it)
        }
    }
}
