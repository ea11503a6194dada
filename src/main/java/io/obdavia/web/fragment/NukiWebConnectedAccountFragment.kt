package io.obdavia.web.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.obdavia.R

/**
 * Account connected: shows its title and text; the button closes the flow.
 */
class NukiWebConnectedAccountFragment : NukiWebConnectedAccountFragmentBase() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_nuki_web_connected_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.nuki_web_connected_account_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.nuki_web_connected_account_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.done)
            setOnClickListener { requireActivity().finish() }
        }
    }
}
