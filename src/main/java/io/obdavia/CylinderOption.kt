/*
 * Draws one selectable option card with the option's image, capped at maxImageWidth, and an
 * optional subtitle below it, centred in a padded column. Selection only changes the colour of the
 * 2 dp border. The caller owns both the selected flag and the reaction to onClick.
 */
package io.obdavia

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * One choice of the cylinder chooser: a card with the option's picture and its name under it,
 * outlined in the theme's primary colour while selected. A tap on the card calls onClick.
 */
@Composable
fun CylinderOption(
    option: ImageComponent,
    selected: Boolean,
    onClick: () -> Unit,
    maxImageWidth: Dp = 170.dp,
) {
    val context = LocalContext.current
    // Unselected cards still get a border of the same width, so selecting swaps colours without
    // changing the card's size.
    val borderColor = if (selected) MaterialTheme.colorScheme.primary else colorResource(R.color.option_border)
    // The clickable modifier sits on the Card, so a tap anywhere on it, padding included, fires
    // onClick. The container uses the theme's background colour instead of the card default.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
        border = BorderStroke(2.dp, borderColor),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.itemSpacing)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // An option with a null contentDescription leaves the image without one. Otherwise the
            // text is resolved through HtmlTextHelper with the context captured above.
            Image(
                painter = painterResource(option.imageRes),
                contentDescription = option.contentDescription?.let { HtmlTextHelper.getString(context, it) },
                modifier = Modifier.widthIn(max = maxImageWidth),
            )
            // Without a subtitle, neither the spacer nor the text is drawn, so no gap is left
            // under the image.
            option.subtitle?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.itemSpacing)))
                BodyText(it)
            }
        }
    }
}
