/*
 * Fills the title, text and button views of the layout handed to the base class with fixed strings
 * once the view exists, and makes the button finish the hosting activity.
 */
package io.obdavia.opener.fragment.configuration

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.HiltOpenerFragmentBase
import io.obdavia.R

/**
 * Configuration failed: shows its title and text; the button closes the flow.
 */
class OpenerGeneralConfigurationFailedFragment : HiltOpenerFragmentBase(R.layout.fragment_opener_general_configuration_failed) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws when an id is missing, so the layout must keep screen_title,
        // screen_text and screen_button.
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.opener_general_configuration_failed_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.opener_general_configuration_failed_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.close)
            setOnClickListener { requireActivity().finish() }
        }
    }
}
