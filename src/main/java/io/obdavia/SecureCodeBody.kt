/*
 * Draws a security code screen from SecureCodeViewData: an optional top icon and title, a body
 * text, a masked numeric code field, an optional repeat field, a card with a remember-code switch,
 * a note with an inline lock icon, and either a bottom button or an info box. Each code field
 * keeps its own text state and passes every accepted change to callbacks held in data. Input
 * longer than data.maxLength is dropped. Whether onPinRepeatFieldChange is set decides whether the
 * repeat field is shown, which IME action the first field uses, and what the bottom area shows.
 */
package io.obdavia

import android.text.Spanned
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.obdavia.ui.view.settings.InfoBox

@Composable
private fun NoteText(){
    // Only horizontal padding is applied, so the note lines up with the other padded texts without
    // extra vertical space.
    val contentPadding = dimensionResource(DimenIds.contentPadding)

    val privacyTxt = getString(LabelRes.noteWithLockIcon)
    // "[X]" marks where the lock icon is placed inside the note
    val indexofX = privacyTxt.indexOf("[X]")

    val annotatedString = buildAnnotatedString {
        append(privacyTxt.substring(0, indexofX))
        // The id must match the "icon_lock" key in the inline content map below, or no image is
        // placed in the text.
        appendInlineContent("icon_lock",)
        // The offset of 3 skips the three characters of "[X]". For "Tap [X] to lock", the index is
        // 4, so the text is "Tap " and " to lock" with the icon between them.
        append(privacyTxt.substring(indexofX + 3))

    }

    val inlineContentMap = mapOf(
        "icon_lock" to InlineTextContent(
            Placeholder(
                width = 14.sp,
                height = 14.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            // The image fills the 14sp placeholder, so it scales with the text size.
            Image(
                painter = painterResource(id = IconRes.lock),
                contentDescription = "icon_lock",
                modifier = Modifier
                    .fillMaxSize()
            )
        }
    )

    Text(
        text = annotatedString,
        inlineContent = inlineContentMap,
        modifier = Modifier.padding(horizontal = contentPadding),
        color = colorResource(id = ColorRes.bodyText),
        fontSize = NoteFontSize
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SecureCodeBody(
    data : SecureCodeViewData?,
    subtitle: TextResource?
){
    // A null data draws nothing at all.
    if(data == null)
        return

    val contentPadding = dimensionResource(id = DimenIds.contentPadding)
    val sectionSpacing = dimensionResource(id = DimenIds.sectionSpacing)
    val bottomSpacing = dimensionResource(id = DimenIds.bottomSpacing)

    val title = data.title
    val showTopIconAndTitle = data.showTopIconAndTitle

    // This full-width modifier is also used by the first code field.
    val modifier = Modifier.fillMaxWidth()

    Column(
        modifier = modifier,
    ) {
        val pinLength = data.maxLength

        // The entered code lives only in this remembered state. It is kept across recompositions,
        // not across leaving the composition. The caller sees it only through onPinFieldChange.
        var pin by remember {
            mutableStateOf(TextFieldValue(""))
        }

        // The presence of the repeat callback is the only switch for the repeat field, the
        // Next/Done IME action and the choice between button and info box.
        val hasRepeatPinField = data.onPinRepeatFieldChange != null

        val scrollState = rememberScrollState()

        // This column takes the remaining height and scrolls, so long texts and both fields stay
        // reachable on small screens.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
                .verticalScrollbar(scrollState, width = 8.dp)
        ) {
            if(showTopIconAndTitle){
                // The 120dp size includes contentPadding on every side, so the drawn icon is
                // smaller than 120dp.
                Icon(
                    painter = painterResource(id = IconRes.secureCode),
                    contentDescription = stringResource(id = LabelRes.topIconDescription),
                    tint = colorResource(id = ColorRes.iconTint),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(120.dp)
                        .height(120.dp)
                        .padding(contentPadding)
                )

                val context = LocalContext.current
                Text(
                    text = context.getString(LabelRes.secureCodeTitle),
                    color = colorResource(id = ColorRes.titleText),
                    fontSize = TitleFontSize,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(contentPadding)
                )
            }

            // The title TextResource is resolved through the context to a Spanned and converted so
            // Compose Text can show its styling.
            val bodyTxt = LocalContext.current.getSpanned(title).toAnnotatedString()
            Text(
                text = bodyTxt,
                color = colorResource(id = ColorRes.bodyText),
                fontSize = BodyFontSize,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(contentPadding)
            )

            val interactionSource = remember { MutableInteractionSource() }
            // The focus state drives the label size animation below.
            val isFocused by interactionSource.collectIsFocusedAsState()

            // The label is 16 while it rests inside an empty, unfocused field. It animates to 12
            // as soon as the field is focused or holds text.
            val labelFontSize by animateFloatAsState(
                if (!isFocused && pin.text.isEmpty()) 16f else 12f
            )

            OutlinedTextField(
                value = pin,
                onValueChange = {
                    if(it.text.length <= pinLength) {
                        // The state is set first so the callback receives the new text.
                        pin = it
                        data.onPinFieldChange(pin.text)
                    }
                },
                modifier = modifier
                    .testTag(getString(LabelRes.pinFieldTag))
                    .semantics { testTagsAsResourceId = true },
                colors = pinFieldColors(),
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = if (hasRepeatPinField) ImeAction.Next else ImeAction.Done
                ),
                label = {
                    Text(
                        text = getString(data.enterPinHint).toAnnotatedString(),
                        color = colorResource(id = ColorRes.labelText),
                        fontSize = labelFontSize.sp
                    )
                },
                singleLine = true,
                interactionSource = interactionSource
            )

            Spacer(modifier = Modifier.height(contentPadding))

            if (hasRepeatPinField) {
                val repeatInteractionSource = remember { MutableInteractionSource() }
                val isRepeatFocused by repeatInteractionSource.collectIsFocusedAsState()

                var repeatPin by remember {
                    mutableStateOf(TextFieldValue(""))
                }

                // This works the same way as the first field's label: 16 while empty and
                // unfocused, 12 otherwise.
                val repeatLabelFontSize by animateFloatAsState(
                    if (!isRepeatFocused && repeatPin.text.isEmpty()) 16f else 12f
                )

                // While the repeat field is focused, every recomposition reports its current text
                // with true. The caller learns of the focus even before anything is typed.
                if (isRepeatFocused) {
                    data.onPinRepeatFieldChange?.invoke(repeatPin.text, true)
                }

                OutlinedTextField(
                    value = repeatPin,
                    onValueChange = {
                        if(it.text.length <= pinLength) {
                            repeatPin = it
                            // The focus flag is the value read in the composition that built this
                            // callback.
                            data.onPinRepeatFieldChange?.invoke(repeatPin.text, isRepeatFocused)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag(getString(LabelRes.repeatPinFieldTag))
                        .semantics { testTagsAsResourceId = true },
                    colors = pinFieldColors(),
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.NumberPassword,
                        imeAction = ImeAction.Done
                    ),
                    label = {
                        data.repeatPinHint?.let {
                            // With a null repeatPinHint, the repeat field has no label.
                            Text(
                                text = getString(it).toAnnotatedString(),
                                color = colorResource(id = ColorRes.labelText),
                                fontSize = repeatLabelFontSize.sp
                            )
                        }
                    },
                    singleLine = true,
                    interactionSource = repeatInteractionSource
                )

                // The subtitle is shown only together with the repeat field, right below it.
                subtitle?.let {
                    Text(
                        text = getString(it).toAnnotatedString(),
                        color = colorResource(id = ColorRes.subtitleText),
                        fontSize = BodyFontSize,
                        modifier = Modifier.padding(contentPadding)
                    )
                }

                Spacer(modifier = Modifier.height(sectionSpacing))
            }

            // The card uses the theme surface colour instead of the default card container colour.
            Card(
                modifier = Modifier.wrapContentSize(),
                colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.surface)
            ) {
                // The switch shows data.rememberSecurityCode and only forwards changes. It flips
                // only when the caller supplies a new value.
                SettingsItem(
                    SettingsItemData(
                        getString(LabelRes.switchTitle),
                        switchData = SwitchData(data.rememberSecurityCode, data.onRememberSecurityCodeChange),
                        testTag = getString(LabelRes.switchTag)
                    ),
                    padding = contentPadding
                )
            }

            Spacer(modifier = Modifier.height(bottomSpacing))
            // The note with the lock icon is always shown, whatever the field setup.
            NoteText()
            Spacer(modifier = Modifier.weight(1f))

            // The button is hidden only when the repeat field is shown together with the top icon and title
            if (!hasRepeatPinField || !showTopIconAndTitle) {
                val buttonPadding = dimensionResource(id = DimenIds.buttonPadding)
                // If the button text is not a TextResource, the whole body returns here and no
                // button is drawn.
                val buttonText = data.bottomButton.text as? TextResource ?: return

                val buttonModifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = buttonPadding,
                        top = buttonPadding,
                        end = buttonPadding,
                        bottom = bottomSpacing
                    )
                    .align(Alignment.CenterHorizontally)

                // The button's test tag comes from bottomButton.testTagId through resolveTestTag.
                val buttonDescription = resolveTestTag(LocalContext.current, data.bottomButton.testTagId)

                SetupButtonColoredRes(
                    buttonText.resId,
                    data.bottomButton.isEnabled,
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    modifier = buttonModifier
                        .testTag(buttonDescription)
                        .semantics { testTagsAsResourceId = true }
                ) {
                    // The click is forwarded unchanged. Whether the button reacts depends on
                    // bottomButton.isEnabled passed above.
                    data.bottomButton.onClick()
                }
            } else {
                // The info box takes the button's place when both the repeat field and the top
                // icon with title are shown.
                Spacer(modifier = Modifier.height(dimensionResource(id = DimenIds.infoBoxSpacing)))
                InfoBox(
                    InfoBoxResourceModel(
                        IconRes.info,
                        TextResource(LabelRes.infoBoxMessage),
                        null,
                        variant = InfoBoxVariant.INFO_YELLOW
                    )
                )
            }
        }
    }
}

/**
 * This reads LocalContext, so it can only be called during composition.
 */
@Composable
fun getString(id: Int): String =
    LocalContext.current.getString(id)

/**
 * This is the TextResource form of the helper. It returns a Spanned so callers can keep styling,
 * as the field labels do.
 */
@Composable
fun getString(stringData: TextResource): Spanned =
    LocalContext.current.getSpanned(stringData)

/** Text sizes of the security code screen: its title, its body texts and the note under the card. */
private val TitleFontSize = 24.sp
private val BodyFontSize = 16.sp
private val NoteFontSize = 12.sp

/** The outlined code fields in the app's primary colour while focused. */
@Composable
private fun pinFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = MaterialTheme.colorScheme.primary,
    focusedLabelColor = MaterialTheme.colorScheme.primary,
    cursorColor = MaterialTheme.colorScheme.primary
)

/** A switch of a settings row: its state and what a change does. */
private data class SwitchData(val checked: Boolean, val onCheckedChange: (Boolean) -> Unit)

/** A settings row: its title, its switch (if any) and the test tag of the switch. */
private data class SettingsItemData(
    val title: String,
    val switchData: SwitchData? = null,
    val testTag: String? = null
)

/** A settings row with its title on the left and its switch on the right, padded by [padding]. */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun SettingsItem(data: SettingsItemData, padding: Dp) {
    // The title has weight 1, so it takes all free width and pushes the switch to the end of the
    // row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = data.title,
            modifier = Modifier.weight(1f),
            color = colorResource(id = ColorRes.bodyText),
            fontSize = BodyFontSize
        )
        // The switch is drawn only when switchData is set. A missing testTag becomes an empty tag.
        data.switchData?.let { switch ->
            Switch(
                checked = switch.checked,
                onCheckedChange = switch.onCheckedChange,
                modifier = Modifier
                    .testTag(data.testTag ?: "")
                    .semantics { testTagsAsResourceId = true }
            )
        }
    }
}
