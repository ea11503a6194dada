/*
 * Forwards a bring-into-view request for a rectangle to every registered responder in turn,
 * suspending until each one has finished.
 */
package io.obdavia

import androidx.compose.foundation.relocation.BringIntoViewResponder

import androidx.compose.ui.geometry.Rect

class BringIntoViewHandler : BringIntoViewRequester {

    val requesters = mutableVectorOf<BringIntoViewResponder>()

    override suspend fun bringIntoView(rect: Rect) {
        requesters.forEach {
            it.bringChildIntoView(rect)
        }
    }
}
