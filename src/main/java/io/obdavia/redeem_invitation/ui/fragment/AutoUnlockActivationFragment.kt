/*
 * Shows the activation intro in a Compose view inside a bound layout, listing the authorization
 * names of the activity view model's invitations and sending the automatic-setup action back to
 * that view model; each invitations update replaces the Compose content.
 */
package io.obdavia.redeem_invitation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.ActivationIntro
import io.obdavia.AppTheme
import io.obdavia.AutoUnlockActivationFragmentBase
import io.obdavia.ComposeLayoutBinding
import io.obdavia.redeem_invitation.viewmodel.RedeemInvitationActivityViewModel

class AutoUnlockActivationFragment : AutoUnlockActivationFragmentBase() {

    private var _binding: ComposeLayoutBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when the backing field is null.
     */
    private val binding: ComposeLayoutBinding
        get() = _binding!!
    /**
     * Scoped to the host activity, so the invitations are shared with it.
     */
    private val viewModel: RedeemInvitationActivityViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ComposeLayoutBinding.inflate(inflater, container, false)
        // Tied to the view lifecycle, so updates stop before the binding is cleared.
        viewModel.invitations.observe(viewLifecycleOwner) { invitations ->
            binding.composeView.setContent {
                AppTheme {
                    ActivationIntro(
                        lockNames = invitations.map { it.authorization.name },
                        onAutomaticSetup = {
                            viewModel.validateMultiInvite()
                        },
                    )
                }
            }
        }
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy reference once the view is gone.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
