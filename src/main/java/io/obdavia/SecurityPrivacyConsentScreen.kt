/*
 * Renders a scrollable consent screen that is driven by a view model. The screen collects the
 * model's uiState and draws a header image, a title and a description. Below them come a privacy
 * link, a card with two switch rows and a confirm button. Data flows one way: switches and text
 * taps call view-model methods, and new uiState values recompose the rows and the button.
 * ConsentCard and ConsentRow hold no state of their own and only forward values and callbacks.
 */
package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import io.obdavia.security_privacy_consent.viewmodel.SecurityPrivacyConsentViewModel

@Composable
fun SecurityPrivacyConsentScreen(viewModel: SecurityPrivacyConsentViewModel) {
    // collectAsState recomposes the screen whenever uiState emits, so the switch positions and the
    // button's enabled flag always reflect the latest state.
    val uiState by viewModel.uiState.collectAsState()

    // The outer column scrolls vertically, so the content stays reachable on short screens, and
    // its padding is applied inside the scrolling area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = dimensionResource(DimenRes.contentPadding))
            .padding(vertical = dimensionResource(DimenRes.sectionPadding)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header group: a decorative image with a null contentDescription, followed by a centred,
        // full-width title and description.
        Column(modifier = Modifier.padding(top = dimensionResource(DimenRes.sectionPadding))) {
            Image(
                painter = painterResource(ImageRes.consentHeader),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(dimensionResource(DimenRes.itemSpacing)))
            Text(
                text = stringResource(LabelRes.securityPrivacyConsentTitle),
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(dimensionResource(DimenRes.itemSpacing)))
            Text(
                text = stringResource(LabelRes.securityPrivacyConsentDescription),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(ColorRes.secondaryText),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge
            )
        }

        // Pushes the consent controls to the bottom of the screen
        Spacer(modifier = Modifier.weight(1f))

        // Consent controls group; its bottom padding keeps the confirm button away from the end of
        // the scrolled content.
        Column(modifier = Modifier.padding(bottom = dimensionResource(DimenRes.sectionPadding))) {
            // Opens the data privacy link through the view model. This link is separate from the
            // per-row links inside the card.
            LinkText(
                resId = LabelRes.aboutSecurityAndPrivacy,
                modifier = Modifier.padding(horizontal = dimensionResource(DimenRes.linkPadding)),
                onClick = { viewModel.openDataPrivacyLink() }
            )
            Spacer(modifier = Modifier.height(dimensionResource(DimenRes.itemSpacing)))

            // The card's first row shows uiState.privacyConsent and its second row shows
            // uiState.securityConsent. Toggling a switch sends the new value to the matching
            // setter. Tapping a row's text opens the privacy or terms link instead of toggling the
            // switch.
            ConsentCard(
                marketingEmails = uiState.privacyConsent,
                acceptTerms = uiState.securityConsent,
                onMarketingEmailsToggle = { viewModel.setPrivacyConsent(it) },
                onAcceptTermsToggle = { viewModel.setSecurityConsent(it) },
                onMarketingEmailsClicked = { viewModel.openPrivacyLink() },
                onAcceptTermsClicked = { viewModel.openTermsLink() },
            )

            Spacer(modifier = Modifier.height(dimensionResource(DimenRes.itemSpacing)))
            // The button stays disabled until uiState.securityConsent is true, so
            // confirming cannot be triggered earlier.
            SetupButtonColoredRes(
                titleRes = LabelRes.confirmButtonLabel,
                enabled = uiState.securityConsent,
                style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                onClick = { viewModel.onConsentConfirmed() }
            )
        }
    }
}

/**
 * A stateless card that stacks two ConsentRow entries separated by a divider. It only forwards the
 * checked values and the four callbacks, so the caller owns all consent state.
 */
@Composable
fun ConsentCard(
    marketingEmails: Boolean,
    acceptTerms: Boolean,
    onMarketingEmailsToggle: (Boolean) -> Unit,
    onAcceptTermsToggle: (Boolean) -> Unit,
    onMarketingEmailsClicked: () -> Unit,
    onAcceptTermsClicked: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(22.dp),
        colors = appCardColors()
    ) {
        Column(modifier = Modifier.padding(dimensionResource(DimenRes.contentPadding))) {
            // The text is flagged isHtml and reaches getFormattedText in ConsentRow, where the
            // resource's markup is turned into styled text.
            ConsentRow(
                text = TextResource(LabelRes.marketingEmailsConsent, isHtml = true),
                checked = marketingEmails,
                onCheckedChange = onMarketingEmailsToggle,
                onClick = onMarketingEmailsClicked
            )

            HorizontalDivider(
                modifier = Modifier.padding(vertical = 14.dp),
                color = colorResource(ColorRes.divider)
            )

            ConsentRow(
                text = TextResource(LabelRes.acceptTermsConsent, isHtml = true),
                checked = acceptTerms,
                onCheckedChange = onAcceptTermsToggle,
                onClick = onAcceptTermsClicked
            )
        }
    }
}

/**
 * A single row: text that takes the width left over after the switch, a fixed gap, then the
 * switch. Text clicks and switch changes go to separate callbacks, so tapping the text never flips
 * the switch.
 */
@Composable
fun ConsentRow(
    text: TextResource,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The resource is resolved with the current context and converted to an AnnotatedString.
        // weight(1f) lets long text wrap instead of pushing the switch out of the row.
        Text(
            text = LocalContext.current.getFormattedText(text).toAnnotatedString(),
            modifier = Modifier
                .weight(1f)
                .clickable { onClick() },
            color = Color.White,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(modifier = Modifier.width(dimensionResource(DimenRes.horizontalSpacing)))
        // The switch position comes only from checked, so it moves only after the caller updates
        // that value in response to onCheckedChange.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = settingsSwitchColors()
        )
    }
}
