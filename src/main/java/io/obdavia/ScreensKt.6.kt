package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

@Composable
fun geminiUsMeasureTailpieceScreen(mountingFlowGeminiUsMeasureTailpieceScreenData: MountingFlowGeminiUsMeasureTailpieceScreenData) {
    val context = LocalContext.current // Retrieve the current context in Compose
    val imageContentDescription = HtmlTextHelper.toSpanned(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.imageContentDescription
    )// Convert HTML resource to Spanned.
    val buttonLeftContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftContentDescription
    ) // Replaces some HTML elements.
    val buttonRightContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightContentDescription
    ) //Replaces some HTML elements.
    val linkContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiUsMeasureTailpieceScreenData.linkContentDescription
    ) //Replaces some HTML elements.

    Column(
        modifier = Modifier.padding(horizontal = DimensTokens.dimension(DimenIds.screenPadding)),
    ) {
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        TitlesTextComposable(title = mountingFlowGeminiUsMeasureTailpieceScreenData.title)
        // When the subtitle is null, its spacer is skipped as well, so the image area starts
        // directly below the title with no empty gap.
        mountingFlowGeminiUsMeasureTailpieceScreenData.subtitle?.let {
            SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
            InstructionTextComposable(it)
        }
        // Image takes the remaining height
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The fractions apply to the bounds of the weighted column, not the whole screen. For
            // example, a height fraction of 0.8 fills 80% of whatever height is left after the
            // title, subtitle, link and buttons are measured.
            ImageComposable(
                painterResource(id = mountingFlowGeminiUsMeasureTailpieceScreenData.imageResource),
                imageContentDescription.toString(),
                Modifier.fillMaxWidth(mountingFlowGeminiUsMeasureTailpieceScreenData.imageScreenWidthFraction)
                    .fillMaxHeight(mountingFlowGeminiUsMeasureTailpieceScreenData.imageScreenHeightFraction)
            )
        }
        // Row alignment inside the Column scope centres the link horizontally, because the outer
        // column itself does not centre its children.
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            LinkComposable(
                text = mountingFlowGeminiUsMeasureTailpieceScreenData.linkText.textId,
                modifier = Modifier.semantics { contentDescription = linkContentDescription },
                onClick = { mountingFlowGeminiUsMeasureTailpieceScreenData.onLinkClick() }
            )
        }
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        Row {
            // Both buttons have weight 0.5f, so they split the row width equally after the fixed
            // spacer. Changing one weight alone makes the two buttons unequal in width.
            ButtonComposable(
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftImage,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftColor,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonLeftText,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonLeftContentDescription },
                onClick = { mountingFlowGeminiUsMeasureTailpieceScreenData.onButtonLeftClick() }
            )
            // This fixed gap is taken out before the weighted buttons share the rest of the row.
            SpacerComposable(Modifier.width(DimensTokens.dimension(DimenIds.itemSpacing)))
            ButtonComposable(
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightImage,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightColor,
                mountingFlowGeminiUsMeasureTailpieceScreenData.buttonRightText,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonRightContentDescription },
                onClick = { mountingFlowGeminiUsMeasureTailpieceScreenData.onButtonRightClick() }
            )
        }
        // The bottom spacer keeps the buttons from touching the bottom edge of the screen.
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
    }
}

@Composable
fun geminiNordicsMeasureTailpieceScreen(mountingFlowGeminiNordicsMeasureTailpieceScreenData: MeasureStepState) {
    val context = LocalContext.current // recupera contesto corrente a Compose
    val imageContentDescription = HtmlTextHelper.toSpanned(
        context,
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageContentDescription
    )// converte HTML in risorse in Spanned.
    val buttonLeftContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonLeftContentDescription
    ) // sostituisce alcuni elementi del codice HTML
    val buttonRightContentDescription = HtmlTextHelper.replaceHtmlElements(
        context,
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightContentDescription
    ) //sostituisce alcuni elementi del codice HTML

    Column(
        modifier = Modifier.padding(horizontal = DimensTokens.dimension(DimenIds.screenPadding)),
    ) {
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        TitlesTextComposable(title = mountingFlowGeminiNordicsMeasureTailpieceScreenData.title)
        // A null subtitle skips its spacer too, leaving no gap under the title.
        mountingFlowGeminiNordicsMeasureTailpieceScreenData.subtitle?.let {
            SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
            InstructionTextComposable(it)
        }
        // Weight 1f gives this column all the height left over by the unweighted siblings, so the
        // image shrinks first on short screens while the text and buttons keep their natural size.
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The width and height fractions are applied to the space left over by the weighted
            // column above, not to the full screen height.
            ImageComposable(
                painterResource(id = mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageResource),
                imageContentDescription.toString(),
                Modifier.fillMaxWidth(mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageScreenWidthFraction)
                    .fillMaxHeight(mountingFlowGeminiNordicsMeasureTailpieceScreenData.imageScreenHeightFraction)
            )
        }
        // The prompt takes the place of the link used by the other screen and is centred in the
        // same way.
        Row(modifier = Modifier.align(Alignment.CenterHorizontally)) {
            InstructionTextComposable(mountingFlowGeminiNordicsMeasureTailpieceScreenData.promptText)
        }
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.sectionSpacing)))
        Row {
            // The left button here is text-only, styled by its type, while the right one keeps
            // image and colour, so the two buttons can look different. The 0.5f weights still keep
            // their widths equal.
            TextButtonComposable(
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonLeftText,
                type = mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonLeftType,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonLeftContentDescription },
                onClick = { mountingFlowGeminiNordicsMeasureTailpieceScreenData.onButtonLeftClick() }
            )
            // This fixed gap is taken out before the weighted buttons share the rest of the row.
            SpacerComposable(Modifier.width(DimensTokens.dimension(DimenIds.itemSpacing)))
            ButtonComposable(
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightImage,
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightColor,
                mountingFlowGeminiNordicsMeasureTailpieceScreenData.buttonRightText,
                modifier = Modifier.weight(0.5f).semantics { contentDescription = buttonRightContentDescription },
                onClick = { mountingFlowGeminiNordicsMeasureTailpieceScreenData.onButtonRightClick() }
            )
        }
        // The bottom spacer keeps the buttons off the bottom edge of the screen.
        SpacerComposable(Modifier.height(DimensTokens.dimension(DimenIds.itemSpacing)))
    }
}
