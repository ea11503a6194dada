/*
 * Describes what to show for one connection entry: a drawable icon and a title, plus an optional
 * message and an optional action that either runs a callback on tap or expands, with an optional
 * link callback.
 */
package io.obdavia.connection_info.viewmodels

import androidx.annotation.DrawableRes
import io.obdavia.TextResource
import io.obdavia.TextValue

internal data class ConnectionInfoPayload(
    @DrawableRes val iconRes: Int,
    val title: TextValue,
    val action: PayloadAction? = null,
    val message: TextResource? = null
) {
    internal sealed class PayloadAction {
        internal data class Tap(val action: () -> Unit) : PayloadAction()
        internal data class Expand(val linkAction: (() -> Unit)? = null) : PayloadAction()
    }
}
