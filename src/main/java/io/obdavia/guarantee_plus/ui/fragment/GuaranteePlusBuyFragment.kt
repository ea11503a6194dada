/*
 * Static screen filled when its view is created: the layout's shared title, text and button ids
 * get the buy strings, and the button finishes the whole hosting activity instead of going back
 * one screen.
 */
package io.obdavia.guarantee_plus.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import io.obdavia.GuaranteePlusBuyFragmentBase
import io.obdavia.R

/**
 * Guarantee Plus: shows its title and text; the button closes the flow.
 */
class GuaranteePlusBuyFragment : GuaranteePlusBuyFragmentBase(R.layout.fragment_guarantee_plus_buy) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TextView>(R.id.screen_title).setText(R.string.guarantee_plus_buy_title)
        view.requireViewById<TextView>(R.id.screen_text).setText(R.string.guarantee_plus_buy_text)
        view.requireViewById<Button>(R.id.screen_button).apply {
            setText(R.string.close)
            setOnClickListener { requireActivity().finish() }
        }
    }
}
