/*
 * Draws the setup checklist from one ChecklistState: a scrolling area above with the texts and two
 * item sections, and the state's buttons below. ChecklistItemsScreen lays out the page,
 * ChecklistSection draws a header with its rows, and ChecklistRow draws one tappable item. Taps go
 * straight to each item's own onClick; this code keeps no state of its own.
 */
package io.obdavia.device_setup_checklist.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.obdavia.BodyText
import io.obdavia.ChecklistItemUi
import io.obdavia.ChecklistState
import io.obdavia.R
import io.obdavia.TextResource
import io.obdavia.TitleText
import io.obdavia.ui.view.Buttons

/**
 * The checklist itself: title and subtitle, the open items, the done items, and the buttons
 * (complete later, or complete once nothing is open).
 */
@Composable
fun ChecklistItemsScreen(state: ChecklistState) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = dimensionResource(id = R.dimen.checklist_spacing))
    ) {
        // weight(1f) gives this column all the height the buttons and the bottom spacer leave. The
        // list scrolls inside it while the buttons stay at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.checklist_spacing))
        ) {
            // spacedBy puts a gap between each pair of children, so this spacer plus one gap
            // separate the title from the top.
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_spacing)))
            TitleText(stringData = state.title)
            BodyText(text = state.subtitle)
            // The open items' header shows only while items are open.
            if (state.remainingItems.isNotEmpty()) {
                ChecklistSection(state.remainingItemsHeader, state.remainingItems)
            }
            // Drawn even when nothing is done yet, so its header shows over an empty section.
            ChecklistSection(state.completedItemsHeader, state.completedItems)
        }
        Buttons(state.actionState)
        Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.checklist_option_gap)))
    }
}

@Composable
private fun ChecklistSection(header: TextResource, items: List<ChecklistItemUi>) {
    Column {
        BodyText(text = header, color = MaterialTheme.colorScheme.primary)
        // A divider follows every row, the last one included.
        items.forEach { item ->
            ChecklistRow(item)
            HorizontalDivider()
        }
    }
}

@Composable
private fun ChecklistRow(item: ChecklistItemUi) {
    val context = LocalContext.current
    // clickable comes before padding, so the tap area and its ripple cover the row's vertical
    // padding too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { item.onClick() }
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(
                id = if (item.isCompleted) R.drawable.ic_checkbox_active else R.drawable.ic_checkbox_inactive
            ),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
        Text(
            text = context.getString(item.title.resId, *item.title.args.toTypedArray()),
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
