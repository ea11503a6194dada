/*
 * Draws a full-width row with an icon on the left and a title above a description on the right,
 * all taken from one IconTitleDescriptionData. The icon's size, optional tint, accessibility text
 * and its gap to the text all come from that data.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

@Composable
fun IconTitleDescriptionComponent(
    data: IconTitleDescriptionData,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier.fillMaxWidth()
    ) {
        val painter = painterResource(data.icon)
        // With no tint, no color filter is applied and the drawable keeps its own colors.
        val colorFilter = if (data.iconTint != null) ColorFilter.tint(data.iconTint) else null
        Image(
            painter = painter,
            contentDescription = stringResource(data.iconContentDescription),
            modifier = Modifier.size(data.iconSize),
            colorFilter = colorFilter
        )

        // The gap between the icon and the text column.
        Spacer(modifier = Modifier.width(data.iconToTextSpace))

        Column {
            // The title is a string resource id, resolved here and styled with the theme's
            // onSurface color.
            Text(
                text = stringResource(data.title.resId),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            DescriptionText(data.description)
        }
    }
}
