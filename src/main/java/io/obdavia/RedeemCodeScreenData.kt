/*
 * Holds the redeem screen's texts, the optional prefilled code, the callback that takes the code,
 * and the observable progress state.
 */
package io.obdavia

import androidx.compose.runtime.State

data class RedeemCodeScreenData(
    val title: TextResource,
    val code: String?,
    val textFieldHint: TextResource,
    val redeemButtonText: TextResource,
    val redeemButtonAction: (String) -> Unit,
    val progressButtonState: State<ProgressStatus>
) : ScreenData
