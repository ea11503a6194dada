/*
 * Draws the data migration section title from its resource id, inset only at the start by the
 * section title start padding dimension.
 */
package io.obdavia

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object CreateBackupLambda3 {

    @Composable
    fun renderFooter(data: CreateBackupViewData) {
        SectionTitleResource(
            res = data.dataMigrationBlocksSectionTitle.resId,
            modifier = Modifier.padding(start = DimensTokens.dimension(DimenRes.sectionTitleStartPadding)),
        )
    }
}
