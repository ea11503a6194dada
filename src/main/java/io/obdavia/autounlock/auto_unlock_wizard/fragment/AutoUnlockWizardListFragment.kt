/*
 * A one-screen step: the base class inflates the layout passed to its constructor, and
 * onViewCreated then fills that layout's shared title, text and button views with this step's
 * strings.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.AutoUnlockWizardListFragmentBase
import io.obdavia.R

/**
 * Auto unlock check: shows its title and text; the button goes back to the previous step.
 */
class AutoUnlockWizardListFragment : AutoUnlockWizardListFragmentBase(R.layout.fragment_auto_unlock_wizard_list) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.auto_unlock_wizard_list_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.auto_unlock_wizard_list_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.ok)
            // Going through the activity's back dispatcher, not popping the stack directly, lets
            // any registered back callback run first.
            setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }
}
