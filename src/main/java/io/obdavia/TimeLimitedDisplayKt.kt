/*
 * Renders a card that summarises a time-limited access window: a date-range header, a row of
 * weekday circles and, when both ends are set, a time-of-day range. TimeLimitedDisplay asks the
 * injected viewmodel to build the data from an AuthEntry plus the given hour, minute and weekday.
 * It then observes the viewmodel's state and hands each non-null value to TimeLimitedContent,
 * which only reads that data.
 */
package io.obdavia

import android.icu.text.DateFormatSymbols
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.ui.composables.viewmodels.TimeLimitedDisplayViewmodel
import java.util.Locale

/**
 * Builds the card from data alone, stacking three sections separated by dividers, and leaves out
 * the time section unless both time-of-day strings are present.
 */
@Composable
fun TimeLimitedContent(data: TimeLimitedDisplayData, modifier: Modifier = Modifier)
{
    val isInspectionMode = LocalInspectionMode.current
    val selectedTextColor = AccentColor
    val selectedColor = AccentColor
    val surfaceTextColor = SecondaryTextColor
    val padding = 10.dp
    val selectedDay = data.firstDayOfWeek
    // Two-letter weekday labels (Monday first), rotated so the row starts at the selected day
    val reordered = remember(selectedDay) {
        // ICU short weekday names are indexed by calendar day numbers, 1 for Sunday through 7 for
        // Saturday, which are the numbers that firstDayOfWeek and allowedWeekdays are compared
        // against below.
        val weekdays = DateFormatSymbols().getShortWeekdays()
        val orderedWeekdays = mutableListOf<Pair<Int, String>>()
        // Each label is upper-cased with the root locale, stripped of dots and cut to two
        // characters, so an abbreviation such as "Mo." becomes "MO".
        orderedWeekdays += listOf(2, 3, 4, 5, 6, 7, 1).map { item -> Pair(item, weekdays[item].uppercase(Locale.ROOT).replace(".", "").take(2)) }
        // firstDayOfWeek must be between 1 and 7; otherwise indexOfFirst returns -1 and drop
        // throws for the negative count.
        val weekdayIndex = orderedWeekdays.indexOfFirst { it.first == selectedDay }
        // With selectedDay 1 (Sunday) the index is 6, so drop(6) gives [Sunday] and take(6)
        // appends Monday through Saturday after it.
        orderedWeekdays.drop(weekdayIndex) + orderedWeekdays.take(weekdayIndex)
    }
    // A null end date falls back to the default label string, so the header reads the start date
    // followed by that text.
    val label = if (data.allowedUntil == null) { stringResource(R.string.time_limited_default_label) } else { data.allowedUntil }
    Card(
        colors = defaultCardColors()
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(R.dimen.card_horizontal_padding), vertical = padding),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.time_limited_header), style = MaterialTheme.typography.bodyMedium)
                Text(text = "${data.allowedFrom} - $label", color = surfaceTextColor, style = MaterialTheme.typography.bodyMedium)
            }
            HorizontalDivider(thickness = 1.dp, color = DividerColor)
            Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 6.dp, vertical = padding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                for (selectableDay in reordered) {
                    val activeDays = data.allowedWeekdays
                    // A null allowedWeekdays enables every day; otherwise only days whose calendar
                    // number is in the set get the accent border and text colour.
                    val enabled = activeDays == null || selectableDay.first in activeDays
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(CircleShape)
                            .border(1.dp, if (enabled) selectedColor else Color.Transparent, CircleShape),
                        contentAlignment = Alignment.Center) {
                        Text(selectableDay.second, color = if (enabled) selectedTextColor else surfaceTextColor, overflow = TextOverflow.Clip, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
                    }
                    // Weekday numbers are unique, so only the last circle gets no trailing spacer.
                    if (selectableDay.first != reordered.last().first) { Spacer(modifier = Modifier.width(3.dp)) }
                }
            }
            HorizontalDivider(thickness = 1.dp, color = DividerColor)
            // The end time is passed through getPlainString, while the start string is shown as it
            // is.
            val timeText = data.allowedUntilTimeOfDayString
            if (timeText != null) {
                // Previews show a fixed time instead of a formatted one
                val timeString = if (isInspectionMode) { "00:00" } else { LocalContext.current.getPlainString(timeText) }
                if (data.allowedFromTimeOfDayString != null) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensionResource(R.dimen.card_horizontal_padding), vertical = padding),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(stringResource(R.string.time_limited_time_header), style = MaterialTheme.typography.bodyMedium)
                        Text(text = "${data.allowedFromTimeOfDayString} — $timeString", color = surfaceTextColor, style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}

@Composable
fun TimeLimitedDisplay(authEntry: AuthEntry, modifier: Modifier = Modifier, hour: Int, minute: Int, weekday: Int, viewmodel: TimeLimitedDisplayViewmodel = hiltViewModel()) {
	// createData reruns only when authEntry changes; new hour, minute or weekday values on their
	// own do not restart the effect.
	LaunchedEffect(authEntry) { viewmodel.createData(authEntry, hour, minute, weekday) }
	val state by viewmodel.state.collectAsState()
	val data = state
	// Nothing is drawn until the viewmodel publishes data.
	if (data != null) {
		TimeLimitedContent(data, modifier)
	}
}
