/*
 * Builds a Compose screen for choosing a hub. HubSelectionScreen works out its title, description,
 * button label, header icon and button state from the number of hubs and the current selection.
 * With more than one hub it shows HubList: a titled card with one HubRow per hub, where tapping a
 * row passes that hub to onHubSelected. The screen holds no selection state, so the caller must
 * supply a new selectedHub for the check marks to change. The link calls onSkipClick and the
 * button calls onNextClick.
 */
package io.obdavia.matter.ui.fragment

import io.obdavia.ButtonStyle
import androidx.compose.foundation.Image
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
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.obdavia.DescriptionText
import io.obdavia.Hub
import io.obdavia.HubIconTint
import io.obdavia.LinkTextClickable
import io.obdavia.PlainText
import io.obdavia.R
import io.obdavia.ResourceText
import io.obdavia.SectionTitleResource
import io.obdavia.SetupButton
import io.obdavia.TitleText
import io.obdavia.listCardColors

/**
 * Shows the header, a small gap, then every hub in one card. The card grows with the list, since
 * nothing here scrolls.
 */
@Composable
internal fun HubList(
    hubs: List<Hub>,
    selectedHub: Hub?,
    onHubSelected: (Hub) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SectionTitleResource(
            R.string.matter_hub_selection_list_header,
            Modifier.padding(start = dimensionResource(R.dimen.margin_section_title))
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_small)))
        Card(
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.margin_horizontal)),
            colors = listCardColors()
        ) {
            Column {
                // A row is marked selected by comparing with ==, so Hub equality decides the
                // check. A null selectedHub marks no row, and hubs equal to it are all marked.
                hubs.forEachIndexed { index, hub ->
                    HubRow(
                        hub = hub,
                        selected = hub == selectedHub,
                        onClick = { onHubSelected(hub) }
                    )
                    // Dividers go only between rows. For three hubs, indices 0 and 1 get a divider
                    // below them and index 2 does not. An empty list draws an empty card.
                    if (index != hubs.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(start = 16.dp),
                            color = colorResource(R.color.hub_divider)
                        )
                    }
                }
            }
        }
    }
}

/**
 * One hub row: the icon and name sit at the start and a check icon at the end. SpaceBetween pushes
 * them apart across the full width.
 */
@Composable
private fun HubRow(
    hub: Hub,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the tap area also covers the padded margin around the
    // content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(
                horizontal = dimensionResource(R.dimen.spacing_medium),
                vertical = dimensionResource(R.dimen.spacing_small)
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint paints the hub icon black, whatever colours the drawable itself uses.
            Image(
                painter = painterResource(hub.iconRes),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                colorFilter = ColorFilter.tint(Color.Black)
            )

            Text(
                text = stringResource(hub.nameRes),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // The check icon is always drawn. Only its tint changes between the selected and
        // unselected colour resources.
        Icon(
            painter = painterResource(R.drawable.ic_hub_check),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = colorResource(if (selected) R.color.hub_check_selected else R.color.hub_check_unselected)
        )
    }
}

/**
 * The whole screen. Everything it shows depends on the hub count and the current selection.
 */
@Composable
internal fun HubSelectionScreen(
    hubs: List<Hub>,
    selectedHub: Hub?,
    progressVisible: Boolean,
    onHubSelected: (Hub) -> Unit,
    onNextClick: () -> Unit,
    onSkipClick: () -> Unit,
) {
    // This flag drives the title, description, button text, header icon and list visibility. Only
    // a list of exactly one hub counts as single.
    val singleHub = hubs.size == 1
    val firstHub = hubs.firstOrNull()
    // The name falls back to an empty string for an empty list. It is only read in branches where
    // firstHub is non-null.
    val hubName = firstHub?.let { stringResource(it.nameRes) } ?: ""

    // With exactly one hub, title and button name that hub
    val title = if (singleHub && firstHub != null) {
        ResourceText(R.string.matter_hub_selection_title_single, listOf(hubName))
    } else {
        ResourceText(R.string.matter_hub_selection_title)
    }
    // The single-hub description takes no arguments, so unlike the title it does not check
    // firstHub.
    val description = if (singleHub) {
        PlainText(stringResource(R.string.matter_hub_selection_description_single))
    } else {
        PlainText(stringResource(R.string.matter_hub_selection_description))
    }
    val buttonText = if (singleHub && firstHub != null) {
        ResourceText(R.string.matter_hub_selection_button_single, listOf(hubName))
    } else {
        ResourceText(R.string.matter_hub_selection_button)
    }
    // With one hub the button is enabled even with no selection. For example, hubs = [A] with
    // selectedHub = null gives enabled, while hubs = [A, B] or an empty list with no selection
    // gives disabled.
    val buttonEnabled = singleHub || selectedHub != null

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A single hub shows its own icon. Otherwise, including an empty list, the generic hub
        // drawable is shown, tinted with HubIconTint either way.
        Image(
            painter = painterResource(
                if (singleHub && firstHub != null) firstHub.iconRes else R.drawable.ic_matter_hub
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.margin_horizontal))
                .size(72.dp),
            colorFilter = ColorFilter.tint(HubIconTint)
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_large)))
        TitleText(
            title,
            Modifier.padding(horizontal = dimensionResource(R.dimen.margin_horizontal))
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        DescriptionText(
            description,
            Modifier.padding(horizontal = dimensionResource(R.dimen.margin_horizontal))
        )
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_large)))

        // Both branches take weight(1f) of the remaining height. This keeps the link and button at
        // the bottom whether or not the list is shown.
        if (!singleHub) {
            HubList(
                hubs = hubs,
                selectedHub = selectedHub,
                onHubSelected = onHubSelected,
                modifier = Modifier.weight(1f)
            )
        } else {
            Spacer(modifier = Modifier.weight(1f))
        }

        LinkTextClickable(
            ResourceText(R.string.matter_hub_selection_link),
            Modifier.padding(vertical = dimensionResource(R.dimen.spacing_medium)),
            TextAlign.Center,
            onSkipClick
        )

        // The enabled flag and progressVisible are passed straight through. The trailing lambda
        // forwards the click to onNextClick.
        SetupButton(
            buttonText,
            buttonEnabled,
            progressVisible,
            ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
            Modifier.padding(horizontal = dimensionResource(R.dimen.margin_horizontal))
        ) { onNextClick() }

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.spacing_large)))
    }
}
