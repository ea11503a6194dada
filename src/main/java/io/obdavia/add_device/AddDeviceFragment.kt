/*
 * Shows one card per device type and, when a card is tapped, starts that type's setup or
 * management activity. The bridge, fob, keypad and door sensor factories also receive a
 * MANAGE_DEVICES value from their own view model type. onAttach sets the host's title.
 * onCreateView inflates the binding and onViewCreated attaches the click listeners through it.
 * onDestroyView then clears the binding, so the binding is only usable between those two calls.
 */
package io.obdavia.add_device

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.obdavia.AddDeviceBinding
import io.obdavia.BaseFragment
import io.obdavia.DoorSensorViewModel
import io.obdavia.StringRes
import io.obdavia.TitleSetter
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.bridge.BridgeViewModel
import io.obdavia.door.ManageDoorActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.opener.ManageOpenerActivity
import io.obdavia.smartlock.welcome_flow.ui.activity.ManageSmartLockActivity

/**
 * view all the available devices that can be managed in app
 */
class AddDeviceFragment : BaseFragment() {

    /**
     * Null until onCreateView and again after onDestroyView; read it through requireBinding only while
     * the view exists.
     */
    private var binding: AddDeviceBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val requireBinding: AddDeviceBinding
        get() = binding!!

    /**
     * The title is set here, before any view exists. A host activity that does not implement
     * TitleSetter fails right away with IllegalStateException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // After this check the compiler smart-casts context to TitleSetter, so the updateTitle
        // call below needs no explicit cast.
        if (context !is TitleSetter) {
            throw IllegalStateException("Activity must implement TitleSetter")
        }

        context.updateTitle(getString(StringRes.add_device_title))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself; passing true would add it twice.
        binding = AddDeviceBinding.inflate(inflater, container, false)
        return requireBinding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released in onDestroyView, so the binding does not hold the old view hierarchy while
        // the fragment waits on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every listener reads context when the card is tapped, not when it is registered. If the
        // fragment is detached by then, context is null and the tap does nothing.
        requireBinding.smartLockCard.setOnClickListener {
            context?.let {
                startActivity(ManageSmartLockActivity.createDefaultSetupIntent(it))
            }
        }

        requireBinding.doorCard.setOnClickListener {
            context?.let {
                startActivity(ManageDoorActivity.createIntent(it))
            }
        }

        requireBinding.bridgeCard.setOnClickListener {
            context?.let {
                // The bridge, fob, keypad and door sensor factories take a MANAGE_DEVICES marker.
                // The smart lock, door and opener factories take only the context.
                startActivity(BridgeSetupActivity.newIntent(it, BridgeViewModel.BridgeUtmOrigin.MANAGE_DEVICES))
            }
        }

        requireBinding.fobCard.setOnClickListener {
            context?.let {
                startActivity(ManageFobActivity.createSetupIntent(it, FobViewModel.UtmContent.MANAGE_DEVICES))
            }
        }

        requireBinding.keypadCard.setOnClickListener {
            context?.let {
                startActivity(ManageKeypadActivity.createIntent(it, KeypadActivityViewModel.EntryPoint.MANAGE_DEVICES))
            }
        }

        requireBinding.openerCard.setOnClickListener {
            context?.let {
                startActivity(ManageOpenerActivity.createOpenerIntent(it))
            }
        }

        requireBinding.doorSensorCard.setOnClickListener {
            context?.let {
                startActivity(ExternalDoorSensorActivity.createManageDevicesIntent(it, DoorSensorViewModel.WebShopSource.MANAGE_DEVICES))
            }
        }
    }
}
