package io.obdavia

import android.text.Spanned
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.layout.Row as RowLayout
import androidx.compose.foundation.layout.Column as ColumnLayout
import androidx.compose.ui.Alignment as AlignmentAlias
import androidx.compose.foundation.layout.Arrangement as ArrangementAlias

/**
 * An instruction step with its number, a text, a horizontal picker and optional text under the
 * picker.
 */
@Composable
public fun InstructionStepWithHorizontalPicker(
    displayedIndex: String,
    textData: TextResource,
    secondaryText: TextResource?,
    pickerItems: List<String>,
    selectedIndex: Int,
    visibleCount: Int,
    onItemSelected: (Int) -> Unit,
) {
    val context = LocalContext.current
    val content: Spanned = spannedOf(context, textData)
    // Resolved once per composition; null secondaryText means no text is drawn under the picker.
    val contentDescription: Spanned? = secondaryText?.let { spannedOf(context, it) }
    ColumnLayout(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = ArrangementAlias.Top,
        horizontalAlignment = AlignmentAlias.Start,
    ) {
        RowLayout(
            modifier = Modifier.clearAndSetSemantics {
                // The row's children are hidden from accessibility and replaced by one label, so a
                // screen reader hears e.g. "3. Open the lock" as a single announcement instead of
                // the circle and text separately.
                text = AnnotatedString("$displayedIndex. ${content.toAnnotatedString().text}")
            },
            verticalAlignment = AlignmentAlias.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(Modifier.width(dimensionResource(R.dimen.step_spacing)))
            Text(
                text = content.toAnnotatedString(),
                color = colorResource(R.color.step_text),
            )
        }
        RowLayout(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.step_content_horizontal_padding),
                top = dimensionResource(R.dimen.step_content_top_padding),
                end = dimensionResource(R.dimen.step_content_horizontal_padding),
            ),
            verticalAlignment = AlignmentAlias.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            ColumnLayout(
                modifier = Modifier,
                verticalArrangement = ArrangementAlias.Top,
                horizontalAlignment = AlignmentAlias.Start,
            ) {
                // selectedIndex is passed only as the picker's initial index; later selections are
                // reported through onItemSelected.
                HorizontalItemPicker(
                    items = pickerItems,
                    initialIndex = selectedIndex,
                    visibleCount = visibleCount,
                    onItemSelected = { onItemSelected(it) },
                )
                // The secondary text sits below the picker and is only laid out, with its spacer,
                // when it was given.
                if (contentDescription != null) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.step_spacing)))
                    Text(
                        text = contentDescription.toAnnotatedString(),
                        color = colorResource(R.color.step_text),
                    )
                }
            }
        }
    }
}

/**
 * An instruction step with its number, a title and a row of images drawn in list order; an empty
 * list leaves the row empty.
 */
@Composable
public fun InstructionStepWithImages(
    displayedIndex: String,
    titleText: TextResource,
    images: List<ImageComponent>,
) {
    val context = LocalContext.current
    val headline: Spanned = spannedOf(context, titleText)
    ColumnLayout(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = ArrangementAlias.Top,
        horizontalAlignment = AlignmentAlias.Start,
    ) {
        RowLayout(
            modifier = Modifier.clearAndSetSemantics {
                // Same merged label as the picker step: the index followed by a dot and the plain
                // title text, with styling dropped.
                text = AnnotatedString("$displayedIndex. ${headline.toAnnotatedString().text}")
            },
            verticalAlignment = AlignmentAlias.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(Modifier.width(dimensionResource(R.dimen.step_spacing)))
            Text(
                text = headline.toAnnotatedString(),
                color = colorResource(R.color.step_text),
            )
        }
        // The images row is centred within the full-width column, while the headline row stays
        // start-aligned.
        RowLayout(
            modifier = Modifier
                .align(AlignmentAlias.CenterHorizontally)
                .padding(top = dimensionResource(R.dimen.step_images_top_padding)),
            verticalAlignment = AlignmentAlias.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            for (image in images) {
                Image(
                    modifier = Modifier.padding(dimensionResource(R.dimen.step_image_padding)),
                    painter = painterResource(image.imageRes),
                    contentDescription = image.contentDescription?.let { textOf(context, it) },
                )
            }
        }
    }
}

/**
 * An instruction step with its number, a headline, a single-line text field and optional label and
 * hint text.
 */
@Composable
public fun InstructionStepWithTextInput(
    displayedIndex: String,
    textData: TextResource,
    secondaryText: TextResource?,
    tertiaryText: TextResource?,
    initialInputValue: StateFlow<String>,
    maxLength: Int,
    lines: KeyboardType,
    onValueChanged: (String) -> Unit,
) {
    val context = LocalContext.current
    val headline: Spanned = spannedOf(context, textData)
    val placeholder: Spanned? = secondaryText?.let { spannedOf(context, it) }
    val contentDescription: Spanned? = tertiaryText?.let { spannedOf(context, it) }
    ColumnLayout(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = ArrangementAlias.Top,
        horizontalAlignment = AlignmentAlias.Start,
    ) {
        // Unlike the other steps, this row keeps the default semantics, so the index circle and
        // headline are read as separate nodes.
        RowLayout(
            modifier = Modifier,
            verticalAlignment = AlignmentAlias.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(Modifier.width(dimensionResource(R.dimen.step_spacing)))
            Text(
                text = headline.toAnnotatedString(),
                color = colorResource(R.color.step_text),
            )
        }
        RowLayout(
            modifier = Modifier.padding(
                start = dimensionResource(R.dimen.step_content_horizontal_padding),
                top = dimensionResource(R.dimen.step_content_top_padding),
                end = dimensionResource(R.dimen.step_content_horizontal_padding),
            ),
            verticalAlignment = AlignmentAlias.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The field's text comes from the StateFlow rather than local state, so it only
            // changes when the caller emits a new value after onValueChanged.
            val inputValue by initialInputValue.collectAsState()
            ColumnLayout(
                modifier = Modifier,
                verticalArrangement = ArrangementAlias.Top,
                horizontalAlignment = AlignmentAlias.Start,
            ) {
                TextField(
                    modifier = Modifier.fillMaxWidth(),
                    colors = textInputColors(),
                    value = inputValue,
                    keyboardOptions = KeyboardOptions(keyboardType = lines),
                    onValueChange = { input ->
                        // Input longer than maxLength is cut down to its first maxLength characters
                        onValueChanged(if (input.length <= maxLength) input else input.removeRange(maxLength, input.length))
                    },
                    label = {
                        if (placeholder != null) {
                            Text(
                                text = placeholder.toAnnotatedString(),
                                textAlign = TextAlign.Start,
                            )
                        }
                    },
                    singleLine = true,
                )
                // The tertiary text is shown below the field only when present; its spacer uses
                // the hint spacing, not the step spacing.
                if (contentDescription != null) {
                    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.step_hint_spacing)))
                    Text(
                        text = contentDescription.toAnnotatedString(),
                        color = colorResource(R.color.step_text),
                    )
                }
            }
        }
    }
}
