/*
 * Draws a clickable image, cropped and rounded, with a bold white label laid over its bottom-start
 * corner. The label comes from a TextResource: HtmlTextHelper turns it into a Spanned with the
 * current Context, then into an AnnotatedString. The showLabel flag picks the label's form: a
 * plain Text when false, or a one-line AutoSizeText across the full width when true. Taps on the
 * image call onClick.
 */
package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ImageWithTextOverlayed(
    @DrawableRes imageRes: Int,
    imageContentDescription: String,
    imageLabel: TextResource,
    showLabel: Boolean = false,
    onClick: () -> Unit
) {
    // Computed once here and then used by whichever label branch runs.
    val spanned = HtmlTextHelper.toSpanned(LocalContext.current, imageLabel)
    // The Image is the first child and the label is drawn after it, so the label sits on top,
    // pinned to the lower-left.
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.BottomStart
    ) {
        // Modifier order matters here. Clickable comes before padding, so taps on the padding area
        // also count. Clip comes after padding, so only the image inside the padding gets the 12dp
        // rounded corners. Crop fills the bounds and cuts off the overflow.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = imageContentDescription,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick() }
                .wrapContentSize()
                .padding(dimensionResource(id = R.dimen.overlay_image_padding))
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )
        // Without maxLines, this label can wrap onto several lines.
        if (!showLabel) {
            // The font size reuses the dimension's numeric value as sp, so a 20dp resource gives
            // 20.sp. The black shadow with a 60 blur gives the white text a dark halo against the
            // image.
            Text(
                text = HtmlTextHelper.toAnnotatedString(spanned),
                modifier = Modifier.padding(dimensionResource(id = R.dimen.overlay_label_padding)),
                color = Color.White,
                fontSize = dimensionResource(id = R.dimen.overlay_label_text_size).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default,
                style = MaterialTheme.typography.h5.copy(
                    shadow = Shadow(color = Color.Black, blurRadius = 60.0f)
                )
            )
        } else {
            // Single-line label across the full width
            AutoSizeText(
                text = HtmlTextHelper.toAnnotatedString(spanned),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(dimensionResource(id = R.dimen.overlay_label_padding)),
                color = Color.White,
                fontSize = dimensionResource(id = R.dimen.overlay_label_text_size).value.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Default,
                maxLines = 1,
                style = MaterialTheme.typography.h5.copy(
                    shadow = Shadow(color = Color.Black, blurRadius = 60.0f)
                )
            )
        }
    }
}
