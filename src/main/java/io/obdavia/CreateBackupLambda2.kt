/*
 * Draws the view data's subtitle as subtitle text, inset at start and end by the shared horizontal
 * padding dimension.
 */
package io.obdavia

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object CreateBackupLambda2 {

    @Composable
    fun renderBody(data: CreateBackupViewData) {
        SubTitleText(
            stringData = data.subTitle,
            modifier = Modifier.padding(horizontal = DimensTokens.dimension(DimenRes.horizontalPadding)),
        )
    }
}
