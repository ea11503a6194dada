/*
 * Draws the rows of a settings list with Jetpack Compose. The SettingItemModel overload of
 * SettingsItemComponent resolves its text and rebuilds the row as a SettingItem. The main overload
 * then draws a shaped, clickable container. Inside it, the row goes to one specialised composable
 * chosen by the runtime type of setting.action: switch, slider, heading, subtitle, checklist
 * badge, time picker, button text, bridge state or plain text. Most of those composables cast
 * setting.action to the one type they expect, so each must only get a matching action. HTML
 * content goes through a classic TextView, and times are stored as minutes since midnight.
 */
package io.obdavia

import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.google.android.material.timepicker.MaterialTimePicker
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import java.time.LocalTime
import java.util.Locale

/**
 * Wraps an Android TextView so HTML markup can be shown in Compose. The factory block runs only
 * when the view is created, so textSize, color and onClick are applied once. Only the html is
 * reapplied in update on each recomposition.
 */
@Composable
fun HtmlText(
    html: String,
    modifier: Modifier = Modifier,
    textSize: Float,
    @ColorRes color: Int,
    onClick: (() -> Unit)?,
) {
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                // Without a LinkMovementMethod, links in the parsed HTML would show but would not
                // react to taps.
                movementMethod = LinkMovementMethod.getInstance()
                // TextView.setTextSize(float) takes scaled pixels, so a value of 14f matches 14.sp
                // in Compose text.
                setTextSize(textSize)
                // color is a resource id, not a colour value, so it is resolved through the view's
                // context here.
                setTextColor(context.getColor(color))
                // With no onClick, the view gets no click listener, but links still work through
                // the movement method.
                if (onClick != null) {
                    setOnClickListener { onClick() }
                }
            }
        },
        modifier = modifier,
        update = {
            it.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }
    )
}

/**
 * Shows the title and an optional subtitle on the left, and a circular badge with the action's
 * count on the right. It casts setting.action to SettingActionFinishConfiguration, so any other
 * action type throws ClassCastException.
 */
@Composable
fun SettingChecklistFinish(
    setting: SettingItem,
    modifier: Modifier
) {
    Column(
        modifier = modifier.padding(
            start = dimensionResource(R.dimen.settings_padding_start),
            end = dimensionResource(R.dimen.settings_padding_end),
            top = dimensionResource(R.dimen.settings_padding_top),
            bottom = dimensionResource(R.dimen.settings_padding_bottom)
        )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text all width the badge does not need, which keeps the badge
            // at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = setting.title,
                    color = colorResource(R.color.settings_title),
                    fontSize = 16.sp,
                    maxLines = 2
                )

                // An empty subtitle is treated like null, so no blank second line is drawn.
                if (!setting.subtitle.isNullOrEmpty()) {
                    Text(
                        text = setting.subtitle,
                        color = colorResource(R.color.settings_subtitle),
                        fontSize = 14.sp
                    )
                }
            }

            Column {
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(colorResource(R.color.settings_badge_background), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    val action = setting.action as SettingActionFinishConfiguration
                    // minWidth 18dp keeps narrow counts inside a badge of the same size. For
                    // example, "3" and "12" both sit centred in the 32dp circle.
                    Text(
                        text = action.count.toString(),
                        modifier = Modifier
                            .padding(4.dp)
                            .defaultMinSize(minWidth = 18.dp),
                        color = Color.Black,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

/**
 * Has two rows. The upper row splits the width evenly between the setting text and the connection
 * state. The lower block shows an optional no-internet hint with an info icon and an optional
 * further-info line. Each of the three bridge strings is skipped when null.
 */
@Composable
fun SettingsBridgeState(
    setting: SettingItem,
    modifier: Modifier
) {
    // Throws ClassCastException unless the action is a SettingBridgeState.
    val bridgeState = setting.action as SettingBridgeState
    Column(modifier = modifier.padding(end = 16.dp, bottom = 16.dp)) {
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SettingsText(setting, Modifier.weight(0.5f))
            Column(
                modifier = Modifier
                    .weight(0.5f)
                    .wrapContentWidth()
                    .padding(end = 16.dp),
                horizontalAlignment = Alignment.End
            ) {
                // connectionStateColor is an optional resource id; when it is null, the default
                // bridge-state colour is used.
                bridgeState.connectionStateText?.let { stateText ->
                    Text(
                        text = stateText,
                        color = colorResource(bridgeState.connectionStateColor ?: R.color.settings_bridge_state)
                    )
                }
            }
        }

        // The hint block is indented 24dp on both sides so it lines up under the text above it.
        Row(
            modifier = modifier.padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                // The info icon is drawn only together with the hint, so a null hint leaves no
                // stray icon.
                bridgeState.noInternetString?.let { hint ->
                    Row(
                        modifier = Modifier.padding(bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // contentDescription is null, so screen readers skip the icon and read
                        // only the hint text.
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = null,
                            modifier = Modifier
                                .size(18.dp)
                                .padding(top = 2.dp),
                            tint = colorResource(R.color.settings_icon)
                        )
                        Text(
                            text = hint,
                            modifier = Modifier.padding(start = 2.dp),
                            color = colorResource(R.color.settings_subtitle)
                        )
                    }
                }

                bridgeState.furtherInfoString?.let { description ->
                    Text(text = description, color = colorResource(R.color.settings_subtitle))
                }
            }
        }
    }
}

/**
 * Renders the title as HTML rather than plain text, so markup and links in it are styled and
 * tappable. A tap anywhere else on the text calls setting.onClick through the TextView listener.
 */
@Composable
fun SettingsInfo(
    setting: SettingItem,
    modifier: Modifier
) {
    Column(
        modifier = modifier
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            HtmlText(
                html = setting.title,
                modifier = modifier.padding(start = 16.dp),
                textSize = 14f,
                color = R.color.settings_info_text,
                onClick = setting.onClick
            )
        }
    }
}

/**
 * Turns a SettingItemModel into a SettingItem. It resolves title and subtitle through
 * HtmlTextHelper with the current context. A null subtitle stays null and is not resolved. No
 * override or position is passed, so the row is drawn unhighlighted with ListItemPosition.NONE.
 */
@Composable
fun SettingsItemComponent(setting: SettingItemModel) {
    val title = HtmlTextHelper.resolveString(LocalContext.current, setting.title)
    val subtitle = setting.subtitle?.let { HtmlTextHelper.resolveString(LocalContext.current, it) }
    val headerItem = SettingItem(
        title = title,
        subtitle = subtitle,
        icon = setting.icon,
        iconTint = setting.iconTint,
        action = setting.action,
        onClick = setting.onClick,
        image = setting.image,
        imageTint = setting.imageTint,
        isLoading = setting.isLoading,
        subtitleColor = setting.subtitleColor
    )
    SettingsItemComponent(setting = headerItem)
}

/**
 * Draws one settings row. The row is highlighted when it equals settingOverride. Its shape and
 * background follow itemPosition, so stacked rows form one rounded card. Clicks, long clicks and
 * accessibility semantics are attached to the whole row before the content is chosen by action
 * type.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SettingsItemComponent(
    setting: SettingItem,
    settingOverride: SettingItem? = null,
    topPadding: Dp = dimensionResource(R.dimen.settings_padding_start),
    itemPosition: ListItemPosition = ListItemPosition.NONE
) {
    // Uses the equals of SettingItem. The default null override never matches, because setting is
    // non-null.
    val isHighlighted = setting == settingOverride
    val rippleColor = colorResource(android.R.color.white)
    // Rows outside a grouped list (NONE) stay transparent; grouped rows get the surface colour of
    // the card.
    val backgroundColor = if (itemPosition == ListItemPosition.NONE) {
        Color.Transparent
    } else {
        MaterialTheme.colorScheme.surface
    }
    // TOP rounds only the upper corners, BOTTOM only the lower ones, SINGLE all four, and any
    // other position is square. A TOP, middle, BOTTOM sequence therefore reads as one card.
    val shape = when (itemPosition) {
        ListItemPosition.TOP -> MaterialTheme.shapes.medium.copy(
            bottomStart = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp)
        )
        ListItemPosition.BOTTOM -> MaterialTheme.shapes.medium.copy(
            topStart = CornerSize(0.dp),
            topEnd = CornerSize(0.dp)
        )
        ListItemPosition.SINGLE -> MaterialTheme.shapes.medium
        else -> RoundedCornerShape(0.dp)
    }
    // The Animatable is remembered without keys, so it keeps the first background colour. A later
    // change of itemPosition only shows after the highlight animation runs and ends on the new
    // colour.
    val backgroundAnimatable = remember { Animatable(backgroundColor) }
    // LaunchedEffect(Unit) runs once while the row stays in composition. A highlighted row
    // therefore flashes once, not on every recomposition.
    if (isHighlighted) {
        // Briefly flash the highlighted item, then fade back to its normal background
        LaunchedEffect(Unit) {
            // The flash colour is white at alpha 0x40. Each leg takes 500 ms, so the whole flash
            // lasts about one second.
            backgroundAnimatable.animateTo(Color(0x40FFFFFF), animationSpec = tween(500))
            backgroundAnimatable.animateTo(backgroundColor, animationSpec = tween(500))
        }
    }
    // This padding is applied before the background, so the card is inset horizontally inside the
    // list width.
    val contentPadding = if (itemPosition == ListItemPosition.NONE) {
        PaddingValues(0.dp)
    } else {
        PaddingValues(horizontal = dimensionResource(R.dimen.settings_list_padding_horizontal))
    }
    // Switch rows are clickable across the whole row even when they have no onClick.
    val isOnlySwitch = setting.action is SettingActionSwitch
    // Modifier order matters. The test tag and the 56dp minimum height apply to the outer box, and
    // the padding comes before the background, so the coloured shape sits inside the inset.
    val containerModifier = Modifier
        .testTag(setting.testTag)
        .defaultMinSize(minHeight = 56.dp)
        .fillMaxWidth()
        .padding(contentPadding)
        .background(backgroundAnimatable.value, shape)
    // A row with no handlers that is not a switch gets no clickable modifier. It therefore shows
    // no ripple and exposes no click action to accessibility.
    val clickModifier = if (setting.onClick == null && setting.onLongClick == null && !isOnlySwitch) {
        Modifier
    } else {
        Modifier.combinedClickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(bounded = true, color = rippleColor),
            enabled = true,
            onLongClick = { setting.onLongClick?.invoke() },
            onClick = {
                if (isOnlySwitch) {
                    // Tapping a switch row sends the negation of the current isChecked, the same
                    // value the Switch itself would send. setting.onClick is not called for switch
                    // rows.
                    val switchAction = setting.action as SettingActionSwitch
                    switchAction.onCheckedChange(!switchAction.isChecked)
                } else {
                    setting.onClick?.invoke()
                }
            }
        )
    }
    // mergeDescendants makes screen readers treat the row as one node.
    // SettingsSemantics.applyAction adds the semantics for the specific action type on top.
    Box(
        modifier = containerModifier
            .then(clickModifier)
            .semantics(mergeDescendants = true) {
                SettingsSemantics.applyAction(this, setting.action)
                isTraversalGroup = true
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon and image fields hold drawable resource ids, and a value of 0 or less means no
            // icon is drawn.
            if (setting.icon > 0) {
                Column(modifier = Modifier.padding(start = 16.dp, end = 8.dp)) {
                    Image(
                        painter = painterResource(setting.icon),
                        contentDescription = "",
                        modifier = Modifier
                            .width(setting.iconWidth)
                            .height(setting.iconHeight),
                        colorFilter = if (setting.iconTint != 0) {
                            ColorFilter.tint(colorResource(setting.iconTint))
                        } else {
                            null
                        }
                    )
                }
            }
            // The is checks fail for any action not listed here, including a null action. Such
            // rows fall through to SettingsText, which shows only the title and subtitle.
            when (setting.action) {
                is SettingActionSwitch -> SettingsSwitch(setting, topPadding)
                is SettingActionSlider -> SettingsSlider(setting)
                is SettingActionTitle -> SettingsTitle(setting, Modifier)
                is SettingActionSubTitle -> SettingsSubTitle(setting, Modifier)
                is SettingActionFinishConfiguration -> SettingChecklistFinish(setting, Modifier)
                is SettingActionTimePicker -> SettingsTimePicker(setting, Modifier)
                is SettingActionButton -> SettingsTextDelete(setting, Modifier)
                is SettingBridgeState -> SettingsBridgeState(setting, Modifier)
                else -> SettingsText(setting, Modifier, topPadding)
            }
        }
    }
}

/**
 * Shows the title in 30% of the width and a slider in the other 70%. Each drag step writes the
 * value into action.value and into local state so the thumb moves. action.onSliderChanged is
 * called once the gesture finishes, with the last value.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SettingsSlider(setting: SettingItem) {
    val action = setting.action as SettingActionSlider
    // Remembered without a key, so a change to action.value made elsewhere does not move the thumb
    // after the first composition.
    val (sliderValue, setSliderValue) = remember { mutableStateOf(action.value) }
    Row(
        modifier = Modifier.padding(
            start = dimensionResource(R.dimen.settings_padding_start),
            end = dimensionResource(R.dimen.settings_padding_end),
            top = dimensionResource(R.dimen.settings_padding_top),
            bottom = dimensionResource(R.dimen.settings_padding_bottom)
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(0.3f)) {
            Text(
                text = setting.title,
                color = colorResource(R.color.settings_title),
                fontSize = 16.sp,
                maxLines = 1
            )
        }
        Column(
            modifier = Modifier
                .weight(0.7f)
                .wrapContentWidth()
        ) {
            Slider(
                value = sliderValue,
                onValueChange = {
                    action.value = it
                    setSliderValue(it)
                },
                modifier = Modifier
                    .testTag(action.testTag)
                    .semantics { testTagsAsResourceId = true },
                enabled = action.enabled,
                valueRange = action.valueRange,
                steps = action.steps,
                onValueChangeFinished = { action.onSliderChanged(action.value) },
                colors = settingsSliderColors()
            )
        }
    }
}

/**
 * Uses the image-annotated variant only when annotatedText, inlineContentId and inlineImage are
 * all non-null. Otherwise the title is drawn as HTML or plain text. textSize is read as sp and
 * textColor as a colour resource id.
 */
@Composable
fun SettingsSubTitle(setting: SettingItem, modifier: Modifier) {
    val subTitle = setting.action as SettingActionSubTitle
    // This all-three check is what keeps the !! operators in SettingsSubTitleWithImageAnnotation
    // from throwing when it is reached through this path.
    if (subTitle.annotatedText != null && subTitle.inlineContentId != null && subTitle.inlineImage != null) {
        SettingsSubTitleWithImageAnnotation(setting, modifier)
    } else {
        Column(modifier = modifier) {
            val textColor = subTitle.textColor
            val textSize = subTitle.textSize
            Box(modifier = Modifier.fillMaxWidth()) {
                val textModifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
                if (subTitle.isHtml) {
                    // The HTML path passes onClick to the TextView; the plain Text path ignores
                    // it, and the row container handles the click instead.
                    HtmlText(setting.title, textModifier, subTitle.textSize, subTitle.textColor, setting.onClick)
                } else {
                    Text(
                        text = setting.title,
                        modifier = textModifier,
                        color = colorResource(textColor),
                        fontSize = TextUnit(textSize, TextUnitType.Sp)
                    )
                }
            }
        }
    }
}

/**
 * Draws annotatedText with an inline image. The image appears only where the annotated text holds
 * inline content tagged with inlineContentId. It fills a 20sp by 20sp placeholder that is centred
 * on the text line. Called directly with a missing id, image or text, it throws
 * NullPointerException.
 */
@Composable
fun SettingsSubTitleWithImageAnnotation(setting: SettingItem, modifier: Modifier) {
    val subTitle = setting.action as SettingActionSubTitle
    Column(modifier = modifier) {
        val textColor = subTitle.textColor
        val textSize = subTitle.textSize
        val inlineContent = mapOf(
            subTitle.inlineContentId!! to InlineTextContent(
                Placeholder(20.sp, 20.sp, PlaceholderVerticalAlign.TextCenter)
            ) {
                Image(
                    painter = painterResource(subTitle.inlineImage!!),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize()
                )
            }
        )
        Box(modifier = Modifier.fillMaxWidth()) {
            val textModifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 16.dp, bottom = 24.dp)
            Text(
                text = subTitle.annotatedText!!,
                modifier = textModifier,
                color = colorResource(textColor),
                fontSize = TextUnit(textSize, TextUnitType.Sp),
                inlineContent = inlineContent
            )
        }
    }
}

/**
 * Gives 85% of the width to the setting text and 15% to a Material switch. The switch shows
 * switchAction.isChecked and only reports the requested value. The toggle therefore stays visually
 * unchanged until the caller updates isChecked and the row recomposes.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SettingsSwitch(setting: SettingItem, topPadding: Dp = dimensionResource(R.dimen.settings_padding_start)) {
    val switchAction = setting.action as SettingActionSwitch
    Row(
        modifier = Modifier.padding(end = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // topPadding is passed through, so the text lines up with rows drawn by SettingsText
        // elsewhere.
        SettingsText(setting, Modifier.weight(0.85f), topPadding)
        Column(
            modifier = Modifier
                .weight(0.15f)
                .height(16.dp)
        ) {
            Switch(
                checked = switchAction.isChecked,
                onCheckedChange = { switchAction.onCheckedChange(it) },
                modifier = Modifier
                    .testTag(switchAction.testTag)
                    .semantics { testTagsAsResourceId = true },
                enabled = switchAction.isEnabled,
                colors = settingsSwitchColors()
            )
        }
    }
}

/**
 * Shows a title of up to two lines and an optional subtitle, with an optional trailing image or
 * loading indicator. The topPadding value is used as the start inset of the column.
 */
@Composable
fun SettingsText(
    setting: SettingItem,
    modifier: Modifier,
    topPadding: Dp = dimensionResource(R.dimen.settings_padding_start)
) {
    Column(
        modifier = modifier.padding(
            start = topPadding,
            end = dimensionResource(R.dimen.settings_padding_end),
            top = dimensionResource(R.dimen.settings_padding_top),
            bottom = dimensionResource(R.dimen.settings_padding_bottom)
        )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = setting.title,
                    color = colorResource(R.color.settings_title),
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyLarge
                )
                // subtitleColor, when set, overrides the default subtitle colour resource.
                if (!setting.subtitle.isNullOrEmpty()) {
                    Text(
                        text = setting.subtitle,
                        color = setting.subtitleColor ?: colorResource(R.color.settings_subtitle),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // The image takes precedence: when both image is set and isLoading is true, no loading
            // indicator is shown.
            if (setting.image > 0) {
                Column {
                    Image(
                        painter = painterResource(setting.image),
                        contentDescription = setting.title,
                        colorFilter = if (setting.imageTint != 0) {
                            ColorFilter.tint(colorResource(setting.imageTint))
                        } else {
                            null
                        }
                    )
                }
            } else if (setting.isLoading) {
                Column {
                    LoadingIndicator(
                        modifier = Modifier.width(dimensionResource(R.dimen.settings_padding_start))
                    )
                }
            }
        }
    }
}

/**
 * Shows only the title, in the button's text colour resource. Clicks on this row are handled by
 * the container in SettingsItemComponent, not here.
 */
@Composable
fun SettingsTextDelete(setting: SettingItem, modifier: Modifier) {
    val button = setting.action as SettingActionButton
    Column(
        modifier = modifier.padding(
            start = dimensionResource(R.dimen.settings_padding_start),
            end = dimensionResource(R.dimen.settings_padding_end),
            top = dimensionResource(R.dimen.settings_padding_top),
            bottom = dimensionResource(R.dimen.settings_padding_bottom)
        )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = setting.title,
                    color = colorResource(button.textColor),
                    fontSize = 16.sp,
                    maxLines = 2
                )
            }
        }
    }
}

/**
 * Shows a setting whose value is a time of day, stored in action.time as minutes since midnight.
 * The row text shows it as HH:mm; for example, 450 becomes "07:30". Tapping the row opens a
 * MaterialTimePicker. Confirming a time updates the shown text and sends the new minute count to
 * action.onTimeSelected.
 */
@Composable
fun SettingsTimePicker(setting: SettingItem, modifier: Modifier) {
    val action = setting.action as SettingActionTimePicker
    val context = LocalContext.current
    // The picker's clock format follows the device's 12 or 24-hour setting, but the row text is
    // always formatted as 24-hour HH:mm.
    val is24HourFormat = DateFormat.is24HourFormat(context)
    // LocalTime.of throws DateTimeException unless action.time is in 0..1439. For example, 1440
    // gives hour 24, and -1 gives minute -1.
    val initialTime = toHourMinute(action.time)
    // Remembered without a key, so the shown text does not follow a later change of action.time
    // from outside.
    var selectedTimeText by remember {
        mutableStateOf(formatHourMinute(initialTime.first, initialTime.second))
    }
    var selectedTimeInt by remember { mutableStateOf(action.time) }
    // A new picker and listener are built on every recomposition; the tap handler shows whichever
    // instance the latest composition created.
    val timePicker: MaterialTimePicker = MaterialTimePicker.Builder()
        .setTimeFormat(if (is24HourFormat) 1 else 0)
        .setHour(initialTime.first)
        .setInputMode(0)
        .setMinute(initialTime.second)
        .build()
    timePicker.addOnPositiveButtonClickListener {
        selectedTimeText = formatHourMinute(timePicker.hour, timePicker.minute)
        // Converts back to minutes since midnight; for example, 13:05 becomes 13 * 60 + 5 = 785.
        selectedTimeInt = timePicker.hour * 60 + timePicker.minute
        action.onTimeSelected(selectedTimeInt)
    }
    Row(
        modifier = modifier
            .padding(end = 16.dp)
            .clickable {
                // The composition context must be Hilt's FragmentContextWrapper around an
                // AppCompatActivity. Otherwise activity is null and the tap does nothing.
                val activity = (context as? FragmentContextWrapper)?.baseContext as? AppCompatActivity
                activity?.supportFragmentManager?.let { fragmentManager ->
                    // The picker is shown from the innermost visible fragment
                    findDeepestFragment(fragmentManager.fragments.firstOrNull())
                        ?.childFragmentManager
                        ?.let { timePicker.show(it, "timepicker") }
                }
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This call omits topPadding, so the text uses the default start inset even when the
        // parent row was given another one.
        SettingsText(setting, Modifier.weight(0.85f))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.15f),
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = selectedTimeText,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.settings_subtitle),
                fontSize = 16.sp,
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Draws a section heading in the action's colour resource at 14sp. It uses a 72dp start inset when
 * deepPadding is set, otherwise 24dp.
 */
@Composable
fun SettingsTitle(setting: SettingItem, modifier: Modifier) {
    Column(modifier = modifier) {
        val defaultStartPadding = 24.dp
        val titleAction = setting.action as SettingActionTitle
        val startPadding = if (titleAction.deepPadding) 72.dp else defaultStartPadding
        var text = setting.title
        // Locale.ROOT makes the uppercase result the same on every device locale.
        if (titleAction.isUppercase) {
            text = text.uppercase(Locale.ROOT)
        }
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = text,
                modifier = Modifier.padding(start = startPadding, end = 16.dp),
                color = colorResource(titleAction.color),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Splits minutes since midnight into hour and minute; for example, 450 gives 450 / 60 = 7 and 450
 * % 60 = 30, so (7, 30).
 */
private fun toHourMinute(time: Int): Pair<Int, Int> {
    val localTime = LocalTime.of(time / 60, time % 60)
    return Pair(localTime.hour, localTime.minute)
}

/**
 * Follows the first child fragment at each level and returns the first fragment whose child
 * manager has no fragments. A null input returns null, and sibling fragments after the first are
 * never visited.
 */
private fun findDeepestFragment(fragment: Fragment?): Fragment? {
    val child = fragment?.childFragmentManager?.fragments?.firstOrNull() ?: return fragment
    return findDeepestFragment(child)
}

/**
 * Pads both parts to two digits; for example, (7, 5) gives "07:05".
 */
private fun formatHourMinute(hour: Int, minute: Int): String =
    "${"%02d".format(hour)}:${"%02d".format(minute)}"
