/*
 * Shows a titled, card-wrapped list of authorizations, one row per entry, with an optional confirm
 * button in the bottom bar. Each row draws a device icon, then the name (and optionally a lock
 * status line), then a checkmark when selected. SelectDeviceList holds the only state, the chosen
 * authorization. With a button, a row tap only stores the choice, and the button later passes it
 * to onDeviceSelected. Without a button, a tap reports the authorization at once.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shows the name on one line, ending with an ellipsis when too long; a null name throws at the
 * non-null assertion.
 */
@Composable
internal fun DeviceName(authorization: Authorization, modifier: Modifier = Modifier) {
    Txt(
        text = authorization.name!!,
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 22.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Stacks the name above a status line whose string resource LockStateTexts picks from the
 * authorization; neither text sets a line limit, so both wrap instead of truncating.
 */
@Composable
internal fun DeviceNameAndStatus(authorization: Authorization) {
    Txt(
        text = authorization.name!!,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 22.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
    )
    Txt(
        text = stringResource(LockStateTexts.primaryStateStringId(authorization)),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 18.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
    )
}

/**
 * Wraps Text with clipping and an unlimited line count as defaults, so only callers that pass
 * overflow and maxLines get truncation.
 */
@Composable
private fun Txt(
    text: String,
    modifier: Modifier = Modifier,
    color: androidx.compose.ui.graphics.Color,
    fontSize: androidx.compose.ui.unit.TextUnit,
    fontWeight: FontWeight,
    fontFamily: FontFamily,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
) = Text(
    text = text,
    modifier = modifier,
    color = color,
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = fontFamily,
    overflow = overflow,
    maxLines = maxLines,
)

@Composable
internal fun DeviceWithIcon(
    authorization: Authorization,
    viewType: DeviceViewType,
    isSelected: Boolean,
    onSelectionChanged: () -> Unit,
    testTag: String
) {
    // Merging descendants makes the icon and texts one accessibility node that carries the
    // selected flag; the test tag applies to the whole row.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onSelectionChanged)
            .padding(dimensionResource(R.dimen.spacing_large))
            .semantics(mergeDescendants = true) { selected = isSelected }
            .testTag(testTag),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_device),
            contentDescription = authorization.name,
            modifier = Modifier.size(24.dp)
        )

        Spacer(Modifier.width(dimensionResource(R.dimen.spacing_default)))

        // Weight 1f lets the text take all width left over, which pushes a checkmark to the row's
        // end; any other view type leaves only the icon.
        when (viewType) {
            DeviceViewType.DEVICE_WITH_STATUS_AND_ICON -> {
                Column(Modifier.weight(1f)) {
                    DeviceNameAndStatus(authorization)
                }
            }

            DeviceViewType.DEVICE_WITH_ICON -> {
                DeviceName(authorization, Modifier.weight(1f))
            }

            else -> {
                // do nothing
            }
        }
        // The checkmark appears only while selected, and it reuses the name as its content
        // description.
        if (isSelected) {
            Spacer(Modifier.width(dimensionResource(R.dimen.spacing_default)))
            Image(
                painter = painterResource(R.drawable.ic_checkmark),
                contentDescription = authorization.name,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}

/**
 * Rows are built only for the two icon view types, so any other view type gives an empty card.
 */
@Composable
internal fun SelectDeviceList(
    devices: List<Authorization>,
    viewType: DeviceViewType,
    deviceSelectButton: ButtonResource? = null,
    onDeviceSelected: (Authorization) -> Unit
) {

    // Starts empty and survives recomposition; the chosen entry is compared to each row with ==,
    // so equal authorizations all show as selected.
    val (selectedDevice, setSelectedDevice) = remember { mutableStateOf<Authorization?>(null) }

    Scaffold(
        bottomBar = {
            Row(Modifier.padding(dimensionResource(R.dimen.spacing_default))) {
                // With no button resource the bottom bar stays an empty padded row.
                deviceSelectButton?.let {
                    // Stays disabled until a row has been tapped; the click hands the stored
                    // choice to onDeviceSelected and does nothing if none is stored.
                    SetupButton(
                        text = it.text,
                        enabled = selectedDevice != null,
                        style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                        testTag = it.testTag,
                        onClick = { selectedDevice?.let { device -> onDeviceSelected(device) } }
                    )
                }
            }
        },
        content = { paddingValues ->
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(
                        top = dimensionResource(R.dimen.spacing_default),
                        bottom = paddingValues.calculateBottomPadding(),
                        start = dimensionResource(R.dimen.spacing_default),
                        end = dimensionResource(R.dimen.spacing_default)
                    )
            ) {
                TitleText(
                    TextResource(R.string.select_device_title),
                    Modifier.padding(start = dimensionResource(R.dimen.spacing_default))
                )
                Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
                Card(colors = defaultCardColors()) {
                    LazyColumn(Modifier) {
                        // Each device becomes its own lazy item, and its list index feeds the test
                        // tag; for example, the third row formats the tag string with 2.
                        devices.forEachIndexed { index, authorisation ->
                            when (viewType) {
                                DeviceViewType.DEVICE_WITH_ICON, DeviceViewType.DEVICE_WITH_STATUS_AND_ICON ->
                                    item {
                                        DeviceWithIcon(
                                            authorisation,
                                            viewType,
                                            deviceSelectButton != null && selectedDevice == authorisation,
                                            onSelectionChanged = {
                                                // with a confirm button the choice is only remembered until it is pressed
                                                if (deviceSelectButton != null) {
                                                    setSelectedDevice(authorisation)
                                                } else {
                                                    onDeviceSelected(authorisation)
                                                }
                                            },
                                            testTag = LocalContext.current.getFormattedText(ResourceText(
                                                R.string.device_list_item_tag,
                                                listOf(index)
                                            )).toString()
                                        )
                                    }
                                else -> {}
                            }
                        }
                    }
                }
                // Takes up the remaining height, so the title and card stay at the top.
                Spacer(Modifier.weight(1f))
            }
        }
    )
}
