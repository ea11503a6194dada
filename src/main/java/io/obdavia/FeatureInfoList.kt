/*
 * Renders a FeatureInfoListScreenData as one scrolling column. The scroll state is shared by the
 * column, which moves it, and by an idle effect, which watches its offset and sends it back to the
 * top. The content is laid out in a fixed order: the header, the feature rows, and then the
 * secondary button.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows a [FeatureInfoListScreenData]: image, title and description, then one row per feature
 * (icon, title, description) and the secondary button. The list scrolls; once it has stood still
 * for msToResetViewAfterIdle milliseconds away from its top, it scrolls back to the top.
 */
@Composable
fun FeatureInfoList(data: FeatureInfoListScreenData) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // The effect is keyed on the offset, so each scroll cancels the pending delay and starts it
    // again. For example, with 5000 ms, a list left at offset 300 returns to the top 5 s after the
    // last movement; at offset 0 nothing is waited for.
    LaunchedEffect(scrollState.value, data.msToResetViewAfterIdle) {
        if (scrollState.value != 0) {
            delay(data.msToResetViewAfterIdle)
            // The scroll runs in the remembered scope and not in the effect. The animation changes
            // the offset, which restarts this effect and would cancel a scroll started inside it.
            scope.launch { scrollState.animateScrollTo(0) }
        }
    }

    // The when is used as a value, so every LayoutStyle needs a branch here; DEFAULT centres the
    // content.
    val horizontalAlignment = when (data.layoutStyle) {
        LayoutStyle.DEFAULT -> Alignment.CenterHorizontally
    }

    // verticalScroll comes before padding, so the padding lies inside the scrolled content.
    Column(
        modifier = Modifier
            .verticalScroll(scrollState)
            .padding(horizontal = dimensionResource(R.dimen.screen_horizontal_padding)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment
    ) {
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        Image(
            painter = painterResource(data.image.imageRes),
            contentDescription = null,
        )
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        TitleText(stringData = data.title)
        // The spacer is inside let, so a null description leaves no gap.
        data.description?.let {
            Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
            BodyText(text = it)
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
        data.features.forEach { feature ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The fixed 48 dp size keeps every row's texts starting at the same column.
                Image(
                    painter = painterResource(feature.iconId),
                    contentDescription = null,
                    modifier = Modifier.size(48.dp)
                )
                Spacer(Modifier.width(dimensionResource(R.dimen.spacing_medium)))
                Column {
                    TitleText(stringData = feature.title)
                    BodyText(text = feature.description)
                }
            }
        }
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
        TextLinkButton(text = data.actionLayout.title, onClick = data.actionLayout.onClick)
        Spacer(Modifier.height(dimensionResource(R.dimen.spacing_large)))
    }
}
