/*
 * Draws a scrolling instruction screen. It shows a title, an optional subtitle and video card, a
 * resolved description, a numbered list of steps, a divider and a hint, with the data's buttons
 * pinned in the scaffold's bottom bar. All content sits in one column padded by the horizontal
 * margin and the scaffold's bottom inset, so the bottom bar does not cover the last lines. Block
 * spacing comes from dimension resources, so visual spacing changes belong there rather than in
 * literal values here.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import io.obdavia.ui.view.Buttons

@Composable
fun KeypadNfcSmartHomeModeInstructionsScreen(data: KeypadNfcSmartHomeModeInstructionsData) {
    // HtmlTextHelper.resolve needs this context when the description text is built.
    val context = LocalContext.current

    Scaffold(
        bottomBar = {
            Buttons(data.buttons)
        }
    ) { it ->
        val scrollState = rememberScrollState()
        // Only the bottom inset from the scaffold is applied, because this scaffold has no top
        // bar. The same scroll state feeds verticalScroll and fadingEdges, so the fade follows the
        // real scroll position.
        Column(
            modifier = Modifier
                .padding(
                    start = dimensionResource(DimenIds.horizontalMargin),
                    end = dimensionResource(DimenIds.horizontalMargin),
                    bottom = it.calculateBottomPadding()
                )
                .verticalScroll(state = scrollState)
                .fadingEdges(
                    scrollState = scrollState,
                )
        ) {
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.paragraphSpacing)))

            TitleText(data.title)

            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            // With no subtitle, nothing is drawn here and no spacer is added for it.
            data.subtitle?.let {
                SubTitleText(it)
            }
            // The spacer lives inside let, so it appears only when there is an image to show.
            data.image?.let {
                Spacer(modifier = Modifier.height(dimensionResource(DimenIds.paragraphSpacing)))
                VideoCard(it)
            }

            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.paragraphSpacing)))
            Text(
                text = HtmlTextHelper.resolve(context, data.description),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )

            // The steps get horizontal margin on top of the outer column's margin, so they sit
            // inset twice from the screen edge and are centered.
            Column(
                verticalArrangement = Arrangement.spacedBy(dimensionResource(DimenIds.itemSpacing)),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = dimensionResource(DimenIds.horizontalMargin))
            ) {
                // steps are numbered starting at 1
                data.steps.forEachIndexed { index, textResource ->
                    NumberedInstruction(index + 1, textResource)
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.itemSpacing)))
            HorizontalDivider(
                color = dividerColor,
            )
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            // The hint starts at the margin plus 2 dp. If the margin were 16 dp, the hint text
            // would begin 18 dp inside the outer padding.
            HintText(
                data.hint,
                Modifier.padding(start = dimensionResource(DimenIds.horizontalMargin) + 2.dp)
            )
            Spacer(modifier = Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
        }
    }
}
