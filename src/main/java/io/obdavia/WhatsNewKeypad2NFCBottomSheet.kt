/*
 * Shows a modal bottom sheet whose content comes entirely from a
 * WhatsNewKeypad2NFCBottomSheetModel. The public entry point wraps ModalBottomSheet in AppTheme
 * and passes the model to SheetContent. SheetContent stacks the header image, title and
 * description, then branches on model.mode. The upgrade branch adds a clickable offer label and a
 * promo card before the shared ActionButton, while the no-upgrade branch goes straight to
 * ActionButton. No state is kept here: dismissal goes to the caller's onDismiss, and clicks go to
 * callbacks carried by the model.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.clickable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

/**
 * What's New bottom sheet for the Keypad 2 NFC.
 *
 * Depending on [WhatsNewKeypad2NFCBottomSheetModel.mode]:
 * - [SheetMode.NoUpgradeDevicesAvailable]: *What's New* content without upgrade promotion.
 * - [SheetMode.UpgradeDevicesAvailable]: more-info link, upgrade promotion card and upgrade CTA.
 * - any other mode: only header, title and description.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WhatsNewKeypad2NFCBottomSheet(
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    onDismiss: () -> Unit,
    model: WhatsNewKeypad2NFCBottomSheetModel,
) {
    // Child composables read MaterialTheme typography, so they get whatever AppTheme provides
    // around the sheet.
    AppTheme {
        // The empty dragHandle draws no handle, and the default sheet state skips the
        // half-expanded stop. A swipe down or a scrim tap only reports onDismiss, so the caller
        // must stop composing the sheet to close it.
        ModalBottomSheet(
            onDismissRequest = { onDismiss() },
            modifier = Modifier.wrapContentHeight(),
            sheetState = sheetState,
            containerColor = colorResource(ColorIds.sheetBackground),
            dragHandle = {},
            content = { SheetContent(model) },
        )
    }
}

@Composable
private fun SheetContent(model: WhatsNewKeypad2NFCBottomSheetModel) {
    // Read once in composable scope because HtmlTextHelper.resolve needs a Context to turn the
    // model's text resources into text.
    val context = LocalContext.current
    Box(Modifier.fillMaxWidth()) {
        // Top padding is zero so the header image starts at the sheet's top edge, since no drag
        // handle takes that space.
        Column(
            Modifier
                .padding(
                    start = dimensionResource(DimenIds.sheetPadding),
                    top = 0.dp,
                    end = dimensionResource(DimenIds.sheetPadding),
                    bottom = dimensionResource(DimenIds.sheetPadding),
                )
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeaderImage()
            Spacer(Modifier.height(dimensionResource(DimenIds.sheetPadding)))
            // Title and description are resolved against the context and then converted to
            // AnnotatedString. Both steps run again on every recomposition of SheetContent.
            SheetTitle(HtmlTextHelper.toAnnotatedString(HtmlTextHelper.resolve(context, model.title)))
            Spacer(Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
            SheetDescription(HtmlTextHelper.toAnnotatedString(HtmlTextHelper.resolve(context, model.description)))

            // The mode decides what follows the description. Both modes end
            // in the action button, while any other mode ends after the description with no
            // button.
            when (val mode = model.mode) {
                is SheetMode.UpgradeDevicesAvailable -> UpgradeAvailableContent(mode, model.button)
                // This branch matches by equality rather than by type, so
                // NoUpgradeDevicesAvailable is a single object with no data.
                // UpgradeDevicesAvailable is matched with is because its fields feed the branch.
                SheetMode.NoUpgradeDevicesAvailable -> ActionButton(button = model.button)
            }
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun HeaderImage() {
    // Glide loads the drawable id into a fixed 220 by 220 dp box, and Fit keeps the image's aspect
    // ratio inside it.
    GlideImage(
        model = DrawableIds.whatsNewHeader,
        contentDescription = "Whats New Keypad NFC",
        modifier = Modifier.height(220.dp).width(220.dp),
        contentScale = ContentScale.Fit,
    )
}

@Composable
private fun SheetTitle(title: AnnotatedString) {
    Text(
        text = title,
        color = Color.White,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineMedium,
    )
}

@Composable
private fun SheetDescription(description: AnnotatedString) {
    // The horizontal contentSpacing is added on top of the column's sheetPadding, so description
    // lines wrap narrower than the title.
    Text(
        text = description,
        modifier = Modifier.padding(horizontal = dimensionResource(DimenIds.contentSpacing)),
        color = colorResource(ColorIds.descriptionText),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge,
    )
}

@Composable
private fun UpgradeAvailableContent(
    mode: SheetMode.UpgradeDevicesAvailable,
    button: ButtonState,
) {
    // Gaps in this branch: sectionSpacing above the label, contentSpacing above the card, and a
    // further contentSpacing added inside ActionButton.
    Spacer(Modifier.height(dimensionResource(DimenIds.sectionSpacing)))
    // The offer's more-info link: its label opens the product page.
    Text(
        text = stringResource(mode.discountLabelRes),
        modifier = Modifier.padding(horizontal = dimensionResource(DimenIds.labelPadding)).clickable { mode.linkAction() },
        color = Color.White,
    )
    Spacer(Modifier.height(dimensionResource(DimenIds.contentSpacing)))
    UpgradePromoCard(mode.promoCardTitle)
    ActionButton(button = button)
}

@Composable
private fun UpgradePromoCard(
    title: TextResource,
) {
    val context = LocalContext.current
    Box(Modifier.fillMaxWidth()) {
        // The card's content color is white, but the title below sets black itself, which
        // overrides it.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(contentColor = Color.White),
        ) {
            Column(
                Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // FillBounds stretches the promo drawable to the full card width without keeping
                // its aspect ratio.
                Image(
                    painter = painterResource(DrawableIds.upgradePromo),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillBounds,
                )
                Spacer(Modifier.height(10.dp))
                // Uses the same resolve-then-convert path as the sheet title, with the context
                // read at the top of this function.
                val resolvedTitle = HtmlTextHelper.toAnnotatedString(HtmlTextHelper.resolve(context, title))
                Text(
                    text = resolvedTitle,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
            }
        }
    }
}

@Composable
private fun ActionButton(button: ButtonState) {
    // The spacer lives inside ActionButton, so both mode branches get the same gap above the
    // button.
    Spacer(Modifier.height(dimensionResource(DimenIds.contentSpacing)))
    // Click handler, label, enabled and loading flags pass unchanged from ButtonState, and only
    // the yellow style is fixed here.
    SetupButtonColoredText(
        style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
        onClick = button.onClick,
        text = button.text,
        enabled = button.enabled,
        loading = button.loading,
    )
}
