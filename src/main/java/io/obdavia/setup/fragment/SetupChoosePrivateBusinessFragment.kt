/*
 * Lets the user pick private or business use for a lock during setup, then stores the choice and
 * moves on to the checklist. Tapping an option card records the mode and restyles both cards and
 * the continue button through updateSelection. On continue, the mode is saved on the authorization
 * found by the nuki_id argument and the matching upselling handler is told. Navigation then goes
 * to the checklist with the mode and id. The fragment also observes its activity's lifecycle once
 * to clear the toolbar title.
 */
package io.obdavia.setup.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import io.obdavia.AuthorizationStore
import io.obdavia.DrawableRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.obdavia.SetupBaseFragment
import io.obdavia.SetupChoosePrivateBusinessBinding
import io.obdavia.StringRes
import io.obdavia.ViewIds
import io.obdavia.guarantee_plus.GuaranteePlusUpsellingHandler
import io.obdavia.setup.ChecklistSmartLockActivity
import io.obdavia.device_setup_checklist.data.SmartLockMode

class SetupChoosePrivateBusinessFragment: SetupBaseFragment(), DefaultLifecycleObserver {

    companion object

    private lateinit var binding: SetupChoosePrivateBusinessBinding
    private var mode: SmartLockMode? = null

    /**
     * Lifecycle callback for the activity, not Fragment.onCreate; it removes itself at once, so
     * the title is cleared only once per attach. The cast requires the host to be
     * ChecklistSmartLockActivity.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        owner.lifecycle.removeObserver(this)
        (requireActivity() as ChecklistSmartLockActivity).setToolbarTitle(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.lifecycle?.addObserver(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SetupChoosePrivateBusinessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.continueButton.setOnClickListener { onContinueClicked(it) }
        // Starts with nothing chosen: both cards at 0.5 alpha and continue disabled.
        updateSelection(null)

        binding.privateOption.root.run {
            findViewById<TextView>(ViewIds.optionTitle).text = getString(StringRes.privateTitle)
            findViewById<TextView>(ViewIds.optionDescription).text = getString(StringRes.privateDescription)
            findViewById<ImageView>(ViewIds.optionIcon).setImageResource(DrawableRes.icPrivate)

            setOnClickListener { onPrivateClicked(it) }
        }

        binding.businessOption.root.run {
            findViewById<TextView>(ViewIds.optionTitle).text = getString(StringRes.businessTitle)
            findViewById<TextView>(ViewIds.optionDescription).text = getString(StringRes.businessDescription)
            findViewById<ImageView>(ViewIds.optionIcon).setImageResource(DrawableRes.icBusiness)

            setOnClickListener { onBusinessClicked(it) }
        }
    }

    private fun onContinueClicked(view: View) {

        arguments?.run {
            // getInt yields 0 if the argument is missing.
            val nukiId = getInt("nuki_id")
            // With no mode chosen, this returns from onContinueClicked entirely, so nothing is
            // saved and there is no navigation.
            val type = mode ?: return
            AuthorizationStore.getById(nukiId).apply {
                setSmartLockMode(type)
                AuthorizationStore.save(this)
            }

            // Any mode other than PRIVATE takes the business branch.
            if (mode == SmartLockMode.PRIVATE) GuaranteePlusUpsellingHandler.onPrivateModeChosen(nukiId)
            else GuaranteePlusUpsellingHandler.onBusinessModeChosen(nukiId)

            val action = SetupChoosePrivateBusinessFragmentDirections.showChecklist(type, nukiId)
            findNavController().navigate(action)
        }
    }

    private fun onPrivateClicked(view: View) {
        updateSelection(SmartLockMode.PRIVATE)
    }

    private fun onBusinessClicked(view: View) {
        updateSelection(SmartLockMode.BUSINESS)
    }

    private fun updateSelection(value: SmartLockMode?) {
        mode = value
        // For example, BUSINESS leaves private unselected at 0.5 and makes business selected at
        // 1.0, with continue enabled.
        binding.privateOption.root.isSelected = value == SmartLockMode.PRIVATE
        binding.privateOption.root.alpha = if (value == SmartLockMode.PRIVATE) 1.0F else 0.5F
        binding.businessOption.root.isSelected = value == SmartLockMode.BUSINESS
        binding.businessOption.root.alpha = if (value == SmartLockMode.BUSINESS) 1.0F else 0.5F
        binding.continueButton.isEnabled = value != null
    }
}
