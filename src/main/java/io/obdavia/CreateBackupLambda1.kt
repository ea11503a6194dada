/*
 * Draws the view data's title as title text, inset at start and end by the shared horizontal
 * padding dimension.
 */
package io.obdavia

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object CreateBackupLambda1 {

    @Composable
    fun renderHeader(data: CreateBackupViewData) {
        TitleText(
            stringData = data.title,
            modifier = Modifier.padding(horizontal = DimensTokens.dimension(DimenRes.horizontalPadding)),
        )
    }
}
