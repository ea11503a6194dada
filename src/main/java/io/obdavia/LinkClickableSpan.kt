/*
 * Makes a span of text clickable and passes each click to its link handler.
 */
package io.obdavia

import android.text.style.ClickableSpan
import android.view.View

class LinkClickableSpan(
    private val link: LinkHandler,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        link.handle()
    }
}
