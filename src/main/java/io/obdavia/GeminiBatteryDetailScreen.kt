/*
 * Shows one battery's detail screen: it reads the pager entries, battery state, loading flag and
 * report sections as state from the view model, and it draws content only once the battery state
 * is non-null. Loading starts when the view model's init is called with the given id, so nothing
 * appears until that call produces a state. Dialog events arrive through LiveData and are shown as
 * dialogs on the hosting activity. The content is a scrolling column of cards: a title and state
 * card, an image pager card, one card per report section, and a link for charge issues when the
 * battery is low or depleted.
 */
package io.obdavia

import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Observer
import io.obdavia.battery_detail.viewmodels.GeminiBatteryTypeDataViewModel
import io.obdavia.battery_wizard.ui.activity.BatteryWizardActivity

@Composable
fun GeminiBatteryDetailScreen(
    nukiId: Int,
    model: GeminiBatteryTypeDataViewModel = hiltViewModel(),
    showEnergyMode: () -> Unit,
) {
    // Each collectAsState recomposes the screen whenever its flow emits, so these values are
    // always the latest snapshot, not a value fixed once.
    val pagerEntries by model.pagerEntries.collectAsState()
    val viewData by model.batteryState.collectAsState()
    val loading by model.loading.collectAsState()
    val deviceList by model.uiData.collectAsState()

    // Register observer for dialog events
    val context = LocalContext.current
    (context as? ComponentActivity)?.let { activity ->
        // Registered once while the screen is shown and removed when it leaves, so a recomposition
        // adds no further observer that would be handed the last dialog again.
        DisposableEffect(activity, model) {
            val observer = Observer<DialogData> { event ->
                val dialogData = event ?: return@Observer
                // With cancelable set to true, the user can dismiss the dialog without choosing an
                // action.
                context.showDialog(dialogData, cancelable = true)
            }
            model.dialogEvents.observe(activity, observer)
            onDispose { model.dialogEvents.removeObserver(observer) }
        }
    }

    // Called once for the shown id, not on every recomposition: each call builds the battery state
    // anew, and a new state recomposes this screen.
    LaunchedEffect(nukiId) {
        model.init(nukiId)
    }

    // The progress bar sits above the content rather than replacing it, so it shows together with
    // the old data if a reload happens while viewData is already set.
    if (loading) {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            trackColor = MaterialTheme.colorScheme.primary,
        )
    }
    // Until init has produced a battery state, viewData is null and only the progress bar, if any,
    // is drawn.
    viewData?.let { data ->
        GeminiBatteryDetailScreenContent(
            nukiId = nukiId,
            pagerEntries = pagerEntries,
            viewData = data,
            deviceList = deviceList,
            showEnergyMode = showEnergyMode,
        )
    }
}

@Composable
fun GeminiBatteryDetailScreenContent(
    nukiId: Int,
    pagerEntries: List<ImagePagerEntry>,
    viewData: BatteryUiData,
    deviceList: ArrayList<UiSection>?,
    showEnergyMode: () -> Unit
) {
    val screenMargin = dimensionResource(R.dimen.screen_margin)
    val elementMargin = dimensionResource(R.dimen.element_margin)

    val context = LocalContext.current

    // The outer Column supplies the ColumnScope that weight(1f) needs, so the scrolling column
    // fills the height that is left.
    Column(Modifier) {
        // The same scroll state drives both the scrolling and the fading edges, so the fade
        // follows the real scroll position.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
                .fadingEdges(scrollState, topEdgeHeight = 8.dp, bottomEdgeHeight = 8.dp),
        ) {
            Card(
                modifier = Modifier.padding(dimensionResource(R.dimen.card_margin)),
                colors = defaultCardColors(),
            ) {
                Column {
                    Row(
                        modifier = Modifier
                            .padding(start = screenMargin, top = elementMargin, end = elementMargin, bottom = 4.dp),
                    ) {
                        // weight(1f) lets the title take the free width and pushes the state label
                        // to the end of the row; tapping the title calls viewData.onClicked.
                        Text(
                            text = context.getString(R.string.battery_detail_title),
                            modifier = Modifier
                                .weight(1f)
                                .clickable { viewData.onClicked() },
                            color = colorResource(R.color.text_default),
                            textAlign = TextAlign.Start,
                        )
                        // viewData picks the size as a dimension resource, and its dp number is
                        // reused as sp; for example, 16dp becomes 16.sp.
                        Text(
                            text = context.getSpanned(viewData.batteryStateText).toAnnotatedString(),
                            modifier = Modifier.wrapContentWidth(),
                            color = batteryStateColor(viewData.batteryState),
                            fontSize = dimensionResource(viewData.batteryStateTextSize).value.sp,
                            textAlign = TextAlign.End,
                        )
                    }
                    // The info line appears only when viewData has one, and its top margin comes
                    // from a resource that viewData also chooses.
                    viewData.batteryStateInfoText?.let {
                        Text(
                            text = context.getSpanned(it).toAnnotatedString(),
                            modifier = Modifier
                                .padding(start = screenMargin, top = dimensionResource(viewData.batteryStateInfoTextMarginTop), end = elementMargin),
                            color = colorResource(R.color.text_default),
                            fontSize = 14.sp,
                            lineHeight = 16.sp,
                        )
                    }

                    // This check and the next one are opposites, so the card ends either with the
                    // energy mode entry (no door sensor) or with a plain spacer.
                    if (viewData.doorState == DoorSensorPosition.NONE) {
                        val secondaryText = context.getSpanned(TextResource(R.string.energy_mode_entry_text)).toAnnotatedString()
                        val settingsItem = SettingItem(
                            title = context.getString(R.string.energy_mode_title),
                            subtitle = secondaryText,
                            onClick = { showEnergyMode() },
                        )
                        SettingsItemComponent(
                            setting = settingsItem
                        )
                    }
                    if (viewData.doorState != DoorSensorPosition.NONE) {
                        Spacer(Modifier.size(dimensionResource(R.dimen.item_spacing)))
                    }
                }
            }

            Card(
                modifier = Modifier
                    .padding(horizontal = dimensionResource(R.dimen.card_margin))
                    .padding(top = dimensionResource(R.dimen.card_spacing)),
                colors = defaultCardColors(),
            ) {
                Box(modifier = Modifier.padding(horizontal = elementMargin)) {
                    // The pager opens on index 1 when the door state is OFF_DOOR, and on the first
                    // page in every other case.
                    HorizontalImagePager(
                        entries = pagerEntries,
                        pagerTitle = TextResource(R.string.battery_pager_title, isHtml = true),
                        initialPage = if (viewData.doorState == DoorSensorPosition.OFF_DOOR) 1 else 0,
                    )
                }
            }

            // Section cards are drawn only when the list is non-null; an empty list gives no
            // cards.
            deviceList?.let { devices ->
                SettingsList(devices)
            }

            // The link starts the battery wizard for this same nukiId, so the wizard works on the
            // battery shown here.
            if (viewData.shouldShowChargeIssues()) {
                Spacer(Modifier.size(elementMargin))
                LinkText(
                    resId = R.string.battery_charge_issues,
                    modifier = Modifier
                        .fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    onClick = {
                        BatteryWizardActivity.start(context, nukiId)
                    },
                )
            }
            // This trailing spacer sits inside the scroll area, so the link or the last card keeps
            // a bottom margin when scrolled fully down.
            Spacer(Modifier.size(elementMargin))
        }
    }
}

/** The colour of the battery state label: warning when low, error when depleted, else the default. */
@Composable
private fun batteryStateColor(state: LevelResult): Color = when (state) {
    is LowLevelResult -> WarningColor
    // A low result is matched by its type, while a depleted result is matched by equality with
    // DepletedLevelResult.
    DepletedLevelResult -> ErrorColor
    else -> colorResource(R.color.text_default)
}

/** The charge issues link is offered while the battery is low or depleted. */
private fun BatteryUiData.shouldShowChargeIssues(): Boolean =
    batteryState is LowLevelResult || batteryState == DepletedLevelResult

/** The battery report's sections: each headline over its label/value rows. */
@Composable
private fun SettingsList(sections: List<UiSection>) {
    // The margin is read once and shared by every section card.
    val context = LocalContext.current
    val elementMargin = dimensionResource(R.dimen.element_margin)
    // Each section becomes its own card, spaced from the one above by card_spacing, in the order
    // the list holds.
    sections.forEach { section ->
        Card(
            modifier = Modifier
                .padding(horizontal = dimensionResource(R.dimen.card_margin))
                .padding(top = dimensionResource(R.dimen.card_spacing)),
            colors = defaultCardColors(),
        ) {
            Column(Modifier.padding(elementMargin)) {
                Text(
                    text = context.getSpanned(section.headline).toAnnotatedString(),
                    color = colorResource(R.color.text_default),
                    style = MaterialTheme.typography.titleMedium,
                )
                // Within each row, the weighted title takes the free width, so descriptions line
                // up at the right edge.
                section.data.forEach { row ->
                    Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
                        Text(
                            text = context.getSpanned(row.title).toAnnotatedString(),
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.text_default),
                        )
                        // A row's descriptionColorFilter, when set, overrides the default text
                        // colour for just that value, for example to highlight a reading.
                        Text(
                            text = context.getSpanned(row.description).toAnnotatedString(),
                            color = row.descriptionColorFilter ?: colorResource(R.color.text_default),
                            textAlign = TextAlign.End,
                        )
                    }
                }
            }
        }
    }
}
