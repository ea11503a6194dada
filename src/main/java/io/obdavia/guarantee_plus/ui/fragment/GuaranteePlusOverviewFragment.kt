/*
 * Static screen whose layout is inflated in onCreateView and whose shared screen_title,
 * screen_text and screen_button views are filled in onViewCreated. The button finishes the hosting
 * activity, which ends the whole flow instead of going back one screen.
 */
package io.obdavia.guarantee_plus.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import io.obdavia.BaseFragment
import io.obdavia.R

/**
 * Guarantee Plus: shows its title and text; the button closes the flow.
 */
class GuaranteePlusOverviewFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_guarantee_plus_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks any of these ids.
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.guarantee_plus_overview_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.guarantee_plus_overview_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.close)
            setOnClickListener { requireActivity().finish() }
        }
    }
}
