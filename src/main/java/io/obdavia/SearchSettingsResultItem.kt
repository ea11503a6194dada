/*
 * Draws one clickable search result row that is at least 56dp tall. The row holds an optional 24dp
 * icon and the setting's title. Below the title, a breadcrumb path is built by joining the list
 * entries with arrows, and a click anywhere on the row calls onClick.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SearchSettingsResultItem(
    list: ArrayList<String> = arrayListOf(""),
    setting: SettingItem,
    icon: Int,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .defaultMinSize(minHeight = 56.dp)
            .fillMaxWidth()
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.Center,
    ) {
        // The inner padding comes from shared dimension tokens rather than fixed dp values.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = DimensTokens.dimen(DimenIds.start),
                    end = DimensTokens.dimen(DimenIds.end),
                    top = DimensTokens.dimen(DimenIds.top),
                    bottom = DimensTokens.dimen(DimenIds.bottom)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .width(24.dp)
                    .height(24.dp)
            ) {
                // Only positive resource ids are drawn; zero or less leaves the 24dp slot empty so
                // titles stay aligned.
                if (icon > 0) {
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = setting.title
                    )
                }
            }
            // This start padding adds to the icon column's 8dp end padding, leaving 32dp between
            // the icon and the text.
            Column(
                modifier = Modifier
                    .padding(start = 24.dp)
            ) {
                // Titles longer than two lines are cut off by maxLines.
                Text(
                    text = setting.title,
                    color = colorResource(id = ColorIds.titleText),
                    fontSize = 16.sp,
                    maxLines = 2
                )
                // With the default list [""], the loop builds " -> ", which is cut at index 0 to
                // an empty string, so an empty Text still renders.
                if (list.isNotEmpty()) {
                    var path = ""
                    list.forEach {
                        path += "$it -> "
                    }
                    // Drops the trailing separator: ["Device", "Lock"] builds "Device -> Lock -> "
                    // and becomes "Device -> Lock".
                    path = path.substring(0, path.lastIndexOf(" -> "))
                    Text(
                        text = path,
                        color = colorResource(id = ColorIds.pathText),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}
