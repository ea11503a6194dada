/*
 * Shows a scrollable list of NFC mode option cards that the user picks from, with a title,
 * description and button row around it. KeypadNfcModeOptionsScreen reads the selected index and
 * the loading flag from StateFlows, builds one NfcModeOptionCard per option and passes taps to
 * data.onOptionSelected with that card's index. The cards keep no selection of their own: the
 * highlight changes only when selectedIndexState emits a new index. RoundedCheckbox is the
 * animated round check control drawn at the end of each card.
 */
package io.obdavia

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.obdavia.ui.view.Buttons
import kotlinx.coroutines.flow.StateFlow

@Composable
fun KeypadNfcModeOptionsScreen(
    data: NfcModeOptionsData,
    selectedIndexState: StateFlow<Int>,
    loadingState: StateFlow<Boolean>,
) {
    // collectAsState recomposes the screen on every emission, so a tap changes the highlighted
    // card only after selectedIndexState emits the new index.
    val selectedIndex by selectedIndexState.collectAsState()
    val loading by loadingState.collectAsState()
    Column(Modifier.padding(horizontal = dimensionResource(R.dimen.padding_default))) {
        Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
        val title = data.title
        // When the title is null, both the headline and its spacer are skipped, so the description
        // sits directly below the top spacer.
        if (title != null) {
            HeadlineText(title)
            Spacer(Modifier.height(dimensionResource(R.dimen.padding_medium)))
        }
        DescriptionText(data.description)
        Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
        // weight(1f) gives the list all height left over in the column, which keeps the buttons at
        // the bottom while the list scrolls between them.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.padding_medium)),
        ) {
            // At most one card matches selectedIndex; an index outside 0 until options.size, such
            // as -1, leaves every card unselected.
            itemsIndexed(data.options) { index, item ->
                NfcModeOptionCard(
                    optionCardData = item,
                    isSelected = index == selectedIndex,
                    onSelected = { data.onOptionSelected(index) },
                )
            }
        }
        // The collected loading flag replaces the primary button's own loading value on each
        // recomposition; if primary is null it stays null and the buttons are passed on unchanged.
        Buttons(data.buttons.copy(primary = data.buttons.primary?.copy(loading = loading)))
    }
}

@Composable
fun NfcModeOptionCard(
    optionCardData: NfcModeOptionCardData,
    isSelected: Boolean,
    onSelected: () -> Unit,
) {
    val context = LocalContext.current
    // Besides the checkbox, this border color is the card's only sign of selection: primary when
    // selected, outlineVariant otherwise.
    val borderColor =
        if (isSelected) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.outlineVariant
        }
    // The content is built once and shared by both Card branches below, so enabled and disabled
    // cards look the same apart from click handling and alpha.
    val content: @Composable ColumnScope.() -> Unit = {
        val iconSize = 24.dp
        Row(
            Modifier.padding(
                start = dimensionResource(R.dimen.padding_default),
                end = dimensionResource(R.dimen.padding_default),
                top = dimensionResource(R.dimen.padding_medium),
                bottom = dimensionResource(R.dimen.padding_small),
            )
        ) {
            Column {
                // The content description is resolved through the context only when the icon has
                // one; otherwise it is null and the image gets no accessibility label.
                Image(
                    painter = painterResource(optionCardData.icon.imageRes),
                    contentDescription = optionCardData.icon.contentDescription?.let { context.getPlainString(it) },
                    modifier = Modifier.size(iconSize).padding(),
                )
            }
            Spacer(Modifier.width(dimensionResource(R.dimen.padding_default)))
            Column(Modifier.weight(1f)) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        stringResource(optionCardData.title.resId),
                        Modifier.weight(1f),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    )
                }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    SecondaryText(optionCardData.description, Modifier.weight(1f))
                    // This reserves padding_default plus the 24dp icon size at the end, which
                    // matches the gap and the 24dp checkbox column, so the description keeps to
                    // the same end inset as the subtitle block below.
                    Spacer(Modifier.width(dimensionResource(R.dimen.padding_default) + iconSize))
                }
                Spacer(Modifier.height(dimensionResource(R.dimen.padding_small)))
                optionCardData.subtitle?.let { subtitle ->
                    Column(Modifier.padding(end = dimensionResource(R.dimen.padding_default) + iconSize)) {
                        HorizontalDivider(color = DividerColor)
                        Spacer(Modifier.height(dimensionResource(R.dimen.padding_small)))
                        Text(
                            context.getPlainString(subtitle),
                            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold),
                        )
                    }
                }
            }
            Column {
                // Lets the checkbox keep its own size instead of the minimum touch target size
                CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
                    // Whatever value the checkbox reports, the call is always onSelected(), so
                    // tapping an already selected option selects it again rather than clearing it.
                    RoundedCheckbox(
                        checked = isSelected,
                        onCheckedChange = { onSelected() },
                        enabled = optionCardData.isEnabled,
                    )
                }
            }
        }
    }
    // Enabled cards use the clickable Card overload. Disabled cards use the non-clickable overload
    // at half alpha, so the card body ignores taps, and the checkbox is turned off through its
    // enabled flag.
    if (optionCardData.isEnabled) {
        Card(
            onClick = { onSelected() },
            colors = optionCardColors(),
            border = BorderStroke(1.dp, borderColor),
            content = content,
        )
    } else {
        Card(
            modifier = Modifier.alpha(0.5f),
            colors = optionCardColors(),
            border = BorderStroke(1.dp, borderColor),
            content = content,
        )
    }
}

/**
 * A custom round checkbox.
 */
@Composable
fun RoundedCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: RoundedCheckboxColors = roundedCheckboxColors(),
) {
    // The size is fixed at 24dp; a modifier passed in is applied before it, so a size given by the
    // caller still constrains this one.
    val size = 24.dp
    // Both colors animate over 200 ms. Unchecked, the background is transparent, so only the
    // uncheckedBorderColor ring shows.
    val backgroundColor by animateColorAsState(
        if (checked) colors.checkedBackgroundColor else Color.Transparent,
        tween(200),
        label = "backgroundColor",
    )
    val borderColor by animateColorAsState(
        if (checked) colors.checkedBorderColor else colors.uncheckedBorderColor,
        tween(200),
        label = "borderColor",
    )
    // clip comes before background and toggleable, so both the fill and the press indication stay
    // inside the circle. The 2dp border is drawn over the fill. toggleable with Role.Checkbox
    // exposes the checked state to accessibility services.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(backgroundColor)
            .border(2.dp, borderColor, CircleShape)
            .toggleable(
                value = checked,
                enabled = enabled,
                role = Role.Checkbox,
                onValueChange = { onCheckedChange(it) },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The checkmark scales in on a spring with a damping ratio of 0.5, so it overshoots
        // slightly, and scales out in 100 ms; both also fade. Its contentDescription is null
        // because toggleable already reports the checked state.
        AnimatedVisibility(
            visible = checked,
            enter = scaleIn(spring(dampingRatio = 0.5f, stiffness = 200f)) + fadeIn(),
            exit = scaleOut(tween(100)) + fadeOut(),
        ) {
            Icon(
                Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.checkmarkColor,
            )
        }
    }
}
