/*
 * Fills the shared screen layout's title, text and button with the add-device strings. The button
 * calls the activity's back dispatcher, so it leaves this step the same way the system back does,
 * including any registered back callbacks.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.HiltWearAddDeviceFragmentBase
import io.obdavia.R

/**
 * Add a device: shows its title and text; the button goes back to the previous step.
 */
class HarmonyWearAddDeviceFragment : HiltWearAddDeviceFragmentBase(R.layout.fragment_harmony_wear_add_device) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks the id.
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.harmony_wear_add_device_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.harmony_wear_add_device_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.ok)
            setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }
}
