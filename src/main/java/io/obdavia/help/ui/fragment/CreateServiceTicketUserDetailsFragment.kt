/*
 * Static screen: onCreateView inflates the layout, and onViewCreated fills the shared title and
 * text views with the user details strings. The OK button dispatches a back press, so the hosting
 * activity's back handling decides which step appears next.
 */
package io.obdavia.help.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.obdavia.BaseFragment
import io.obdavia.R

/**
 * Your details: shows its title and text; the button goes back to the previous step.
 */
class CreateServiceTicketUserDetailsFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_create_service_ticket_user_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.create_service_ticket_user_details_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.create_service_ticket_user_details_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.ok)
            // Goes through the dispatcher, so any registered back callback runs before the default
            // back.
            setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        }
    }
}
