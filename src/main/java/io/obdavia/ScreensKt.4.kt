package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun InstructionStepScreen(instructionStepScreenData: InstructionStepScreenData) {
    // Named wrapper so the button's click lambda reads the current callback from the data at click
    // time.
    fun onConfirm() = instructionStepScreenData.onButtonClick.invoke()

    Column(
        modifier = Modifier
            .padding(horizontal = dimensionResource(DimenIds.horizontalSpacing)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.topSpacing)))
        ScreenTitle(instructionStepScreenData.title)

        val subtitle = instructionStepScreenData.subtitle
        // Subtitle and its spacer are added together so a missing subtitle leaves no extra gap
        // above the steps.
        if (subtitle != null) {
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            ScreenDescription(subtitle)
        }

        Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(
                top = dimensionResource(DimenIds.itemSpacing)
            ),
            verticalArrangement = instructionStepScreenData.stepsArrangement,
            horizontalAlignment = Alignment.g,
        ) {
            val steps = instructionStepScreenData.steps
            items(steps) { step ->
                InstructionStepCard(step, instructionStepScreenData)
            }
        }

        if (instructionStepScreenData.showButton) {
            // Collected only while the button is shown, so the enabled state drives recomposition
            // of just this branch.
            val buttonEnabled by instructionStepScreenData.buttonEnabled.collectAsState()
            PrimaryButton(instructionStepScreenData.button.text, buttonEnabled) { onConfirm() }
            // Bottom spacing exists only when the button is shown; without it the list runs to the
            // column's end.
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
        }
    }

}

@Composable
fun InstructionStepTextOnly(displayedIndex: String, titleText: TextResource) {
    val titleSpanned = HtmlTextHelper.toSpanned(LocalContext.current, titleText)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics {
                // The whole row is read as one sentence such as "2. Open the box", so screen
                // readers do not stop on the circle and the title separately.
                val a11ySentence = "$displayedIndex. ${HtmlTextHelper.toAnnotatedString(titleSpanned).text}"
                text = AnnotatedString(a11ySentence)
            }
    ) {
        InstructionStepIndexCircle(displayedIndex)
        Spacer(modifier = Modifier.width(dimensionResource(DimenIds.horizontalSpacing)))
        Text(
            text = HtmlTextHelper.toAnnotatedString(titleSpanned),
            color = colorResource(DimenRes.textSecondary)
        )
    }
}

@Composable
fun InstructionStepForPackagingList(
    displayedIndex: String,
    boldTextData: TextResource,
    textData: TextResource?,
    images: List<InstructionStepScreenData.Image>,
    footnote: TextResource? = null
) {
    val boldText = HtmlTextHelper.toSpanned(LocalContext.current, boldTextData)
    // Null secondary text stays null, which the layout below uses to skip the joined string.
    val text = textData?.let { HtmlTextHelper.toSpanned(LocalContext.current, textData) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clearAndSetSemantics {
                // Without secondary text the sentence ends in a trailing space, because the elvis
                // fallback only blanks the second part.
                val a11ySentence =
                    "$displayedIndex. ${HtmlTextHelper.toAnnotatedString(boldText).text} ${text?.let { HtmlTextHelper.toAnnotatedString(it).text } ?: ""}"
                this.text = AnnotatedString(a11ySentence)
            },
    ) {
        Row {
            InstructionStepIndexCircle(displayedIndex)
            Spacer(modifier = Modifier.width(dimensionResource(DimenIds.horizontalSpacing)))
            Column {
                var finalText = HtmlTextHelper.toAnnotatedString(boldText)
                if (text != null) {
                    // Rebuilt only when secondary text exists; otherwise the bold part is shown
                    // alone with no extra space.
                    finalText = buildAnnotatedString {
                        append(boldText)
                        append(" ")
                        append(text)
                        addStyle(
                            SpanStyle(
                                color = colorResource(DimenRes.textSecondary)
                            ),
                            boldText.length,
                            boldText.length + text.length + 1 //adding 1 for the space between
                        )
                    }
                }
                Text(
                    text = finalText,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .clearAndSetSemantics {
                            // Drops the span styling so the semantics carry the plain characters
                            // only.
                            this.text = AnnotatedString(finalText.text)
                        },
                    color = MaterialTheme.colorScheme.r
                )

                for (image in images) {
                    val painter = painterResource(image.drawableRes)
                    // Keeping the drawable's own width/height ratio lets fillMaxWidth pick the
                    // width and the height follow from it, so images never stretch.
                    val aspectRatio = painter.intrinsicSize.width / painter.intrinsicSize.height
                    Image(
                        painter = painterResource(image.drawableRes),
                        contentDescription = null,
                        modifier = Modifier.padding(dimensionResource(DimenIds.itemSpacing))
                            .fillMaxWidth(image.widthFraction)
                            .aspectRatio(aspectRatio)
                    )
                }
                if (footnote != null) {
                    Text(
                        text = HtmlTextHelper.resolveString(LocalContext.current, footnote),
                        modifier = Modifier
                            .padding(start = 4.dp),
                        color = colorResource(DimenRes.textSecondary)
                    )
                }
            }
        }
    }
}

@Composable
fun InstructionStepIndexCircle(displayedIndex: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(36.dp)
            .border(2.dp, CircleBorderColor, CircleShape)
            .clip(CircleShape)
            .background(Color.g)
    ) {
        Text(
            text = displayedIndex,
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.e)
                .clearAndSetSemantics { },
            color = Color.i,
            fontSize = 16.sp,
            textAlign = TextAlign.a
        )
    }
}
