/*
 * Lays out an instruction screen from a KeypadNfcData inside a horizontally padded column. The
 * column stacks a title, a numbered lazy list of steps, a video card and the buttons, with spacers
 * sized by dimension resources between sections. The video card is the only weighted child, so its
 * height depends on what the other sections leave over.
 */
package io.obdavia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import io.obdavia.ui.view.Buttons

@Composable
fun KeypadNfcAppModeInstructionScreen(keypadNfcData: KeypadNfcData) {
    Column(
        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.content_horizontal_padding))
    ) {
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.content_top_spacing)))
        // Header
        TitleText(keypadNfcData.title)

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.section_spacing)))
        // This horizontal padding adds to the column's own padding; the top gap sits inside the
        // list as content padding, and items are centered.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.list_horizontal_padding)),
            contentPadding = PaddingValues(top = dimensionResource(R.dimen.list_top_padding)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // itemsIndexed passes zero-based indices, so the first step is labelled 1.
            itemsIndexed(keypadNfcData.steps) { index, step ->
                NumberedInstruction(index + 1, step)
            }
        }
        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.section_spacing)))
        // Weight 1f gives the card the column height left after the unweighted children are
        // measured.
        VideoCard(keypadNfcData.video, Modifier.weight(1f))

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.section_spacing)))
        io.obdavia.ui.view.Buttons(keypadNfcData.buttons)
    }
}
