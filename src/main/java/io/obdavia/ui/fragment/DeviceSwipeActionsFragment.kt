/*
 * Lets the user pick a swipe-left and a swipe-right action from one choice list in the
 * activity-scoped DeviceSettingsViewModel, and reports the picks back when the screen is left.
 * Both ChoiceSettingViews are filled from viewModel.choices and preset to the stored positions.
 * Each later pick is recorded by onChoiceSelected in leftPos or rightPos. On back press, the
 * callback publishes only the changed sides as nav results under leftUpdatedKey or
 * rightUpdatedKey, then lets normal back handling proceed.
 */
package io.obdavia.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import io.obdavia.DeviceSettingsViewModel
import io.obdavia.LayoutIds
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds9
import io.obdavia.ui.view.settings.ChoiceSettingView

class DeviceSwipeActionsFragment : DeviceSwipeActionsFragmentBase(), ChoiceSettingView.OnChoiceListener {

    private val viewModel by activityViewModels<DeviceSettingsViewModel>()
    lateinit var swipeLeftAction: ChoiceSettingView
    lateinit var swipeRightAction: ChoiceSettingView

    /**
     * These stay null until the user picks on that side, so an untouched side sends no result; for
     * example, picking only a right action leaves leftPos null and publishes just rightUpdatedKey.
     */
    private var leftPos: Int? = null
    private var rightPos: Int? = null

    override fun getScreenTitle(): CharSequence {
        return getString(ResourceIds14.swipe_actions)
    }

    /**
     * The view is matched against the two fields with equals, and a view that is neither is
     * ignored.
     */
    override fun onChoiceSelected(view: ChoiceSettingView, pos: Int) {
        when (view) {
            swipeLeftAction -> {
                leftPos = pos
            }
            swipeRightAction -> {
                rightPos = pos
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_device_swipe_actions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeLeftAction = view.findViewById(ResourceIds9.swipe_left_action)
        swipeRightAction = view.findViewById(ResourceIds9.swipe_right_action)
        swipeLeftAction.setOnChoiceListener(this)
        swipeRightAction.setOnChoiceListener(this)

        swipeLeftAction.setChoices(viewModel.choices, -1)
        swipeRightAction.setChoices(viewModel.choices, -1)

        swipeLeftAction.selectedPos = viewModel.swipeLeftPosition
        swipeRightAction.selectedPos = viewModel.swipeRightPosition

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Hand the changed selections back before leaving the screen
                leftPos?.let { setNavResult(leftUpdatedKey, it) }
                rightPos?.let { setNavResult(rightUpdatedKey, it) }

                // Disabling the callback before re-dispatching keeps the dispatcher from routing
                // the press back into this same callback, so the second call performs the ordinary
                // back navigation.
                if (isEnabled) {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        })
    }

    companion object {

        @JvmStatic
        val leftUpdatedKey: String = "swipe_left_action_updated"

        @JvmStatic
        val rightUpdatedKey: String = "swipe_right_action_updated"
    }
}
