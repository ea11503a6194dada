/*
 * Static page showing fixed string resources for the button setting. The views are filled in
 * onViewCreated after inflation, and the only button closes the page.
 */
package io.obdavia.keypad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.obdavia.R

/**
 * Button setting: shows its title and text; the button goes back to the previous step.
 */
class KeypadSetupChangeButtonSettingFragment : ChangeButtonSettingFragmentBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_keypad_setup_change_button_setting, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.keypad_setup_change_button_setting_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.keypad_setup_change_button_setting_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.ok)
            // Dispatches a back press rather than finishing, so the navigation stack pops this
            // page and any back callbacks still run.
            setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }
}
