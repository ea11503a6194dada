/*
 * Three public composables each lay out one screen-data object in the same frame. An outer column
 * has horizontal padding only, and an inner column takes the free height and scrolls, with Buttons
 * placed after it. Two private helpers draw numbered step lists and the info card. Text resources
 * become strings through the context's getPlainString.
 */
package io.obdavia.keypad.tap_to_unlock

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import io.obdavia.DescriptionText
import io.obdavia.HeadlineText
import io.obdavia.ImageListScreenData
import io.obdavia.InfoCard
import io.obdavia.InfoScreenData
import io.obdavia.R
import io.obdavia.UnlockSetupScreenData
import io.obdavia.VideoCard
import io.obdavia.getPlainString
import io.obdavia.ui.view.Buttons

/**
 * The tap-to-unlock flow's screens, drawn from the screen data its view model publishes: texts at
 * the top, the scrolling content and the buttons pinned below it.
 */

/** Title, subtitle and an image above or below them (contentTop); the subtitle's links run onLinkAction. */
@Composable
fun InfoScreen(data: InfoScreenData) {
    Column(Modifier.padding(horizontal = dimensionResource(R.dimen.padding_default))) {
        // weight(1f) gives this column the height left after Buttons is measured. Only the content
        // scrolls, and the buttons stay at the bottom however long the text is.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
            // With an image, contentTop true draws it before the title and false draws it after
            // the subtitle. A null image draws nothing, and its spacer is skipped with it.
            if (data.contentTop) {
                data.image?.let {
                    VideoCard(it)
                    Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
                }
            }
            HeadlineText(data.title)
            Spacer(Modifier.height(dimensionResource(R.dimen.padding_medium)))
            // Copied to a local so the null check holds. The modifier passed to DescriptionText is
            // clickable only when an action exists.
            val linkAction = data.onLinkAction
            DescriptionText(
                data.subtitle,
                if (linkAction != null) Modifier.clickable { linkAction() } else Modifier
            )
            if (!data.contentTop) {
                data.image?.let {
                    Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
                    VideoCard(it)
                }
            }
        }
        Buttons(data.buttonState)
    }
}

/** Title, the numbered texts, the image and the bottom buttons. */
@Composable
fun ImageListScreen(data: ImageListScreenData) {
    Column(Modifier.padding(horizontal = dimensionResource(R.dimen.padding_default))) {
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
            HeadlineText(data.title)
            Spacer(Modifier.height(dimensionResource(R.dimen.padding_medium)))
            // The options are numbered from 1 in list order; an empty list adds nothing between
            // the title and the image.
            NumberedTexts(data.options)
            data.image?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
                VideoCard(it)
            }
        }
        Buttons(data.bottomPrimaryButton)
    }
}

/** Title and subtitle, the illustration, the numbered steps under their title, the info card and the buttons. */
@Composable
fun UnlockSetupScreen(data: UnlockSetupScreenData) {
    // Read once here because getPlainString needs a Context and the texts below are resources, not
    // strings.
    val context = LocalContext.current
    Column(Modifier.padding(horizontal = dimensionResource(R.dimen.padding_default))) {
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
            HeadlineText(data.title)
            data.subtitle?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.padding_medium)))
                DescriptionText(it)
            }
            data.illustration?.let { illustration ->
                Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
                // With no illustration title the content description is null, so the image is left
                // without an accessibility label.
                Image(
                    painter = painterResource(illustration.image),
                    contentDescription = illustration.title?.let { context.getPlainString(it) },
                    modifier = Modifier.fillMaxWidth()
                )
                illustration.title?.let { Text(context.getPlainString(it)) }
                illustration.description?.let { DescriptionText(it) }
            }
            data.stepsTitle?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
                Text(context.getPlainString(it))
            }
            // This spacer is always drawn, even without a steps title or steps, so the gap before
            // the list stays the same.
            Spacer(Modifier.height(dimensionResource(R.dimen.padding_medium)))
            NumberedTexts(data.steps)
            data.infoCard?.let {
                Spacer(Modifier.height(dimensionResource(R.dimen.padding_large)))
                InfoCardView(it)
            }
        }
        Buttons(data.buttonState)
    }
}

@Composable
private fun NumberedTexts(texts: List<io.obdavia.TextResource>) {
    val context = LocalContext.current
    // Numbers come from the list position: the first text shows "1.", the third "3.". An empty
    // list draws no rows.
    texts.forEachIndexed { index, text ->
        Row(Modifier.padding(vertical = dimensionResource(R.dimen.padding_small))) {
            Text("${index + 1}.")
            Spacer(Modifier.width(dimensionResource(R.dimen.padding_medium)))
            Text(context.getPlainString(text))
        }
    }
}

@Composable
private fun InfoCardView(card: InfoCard) {
    val context = LocalContext.current
    // Copied to a local so the null check holds. Without an action, the card fills the width but
    // does not react to taps.
    val onClick = card.onClick
    Card(
        shape = RoundedCornerShape(card.cornerRadius),
        modifier = if (onClick != null) Modifier.fillMaxWidth().clickable { onClick() } else Modifier.fillMaxWidth()
    ) {
        Row(Modifier.padding(dimensionResource(R.dimen.padding_default))) {
            Icon(
                painter = painterResource(card.icon),
                contentDescription = stringResource(card.iconDescription),
                tint = card.iconTint,
                modifier = Modifier.size(card.iconSize)
            )
            Spacer(Modifier.width(dimensionResource(R.dimen.padding_medium)))
            Column {
                Text(context.getPlainString(card.title))
                Text(context.getPlainString(card.text))
            }
        }
    }
}
