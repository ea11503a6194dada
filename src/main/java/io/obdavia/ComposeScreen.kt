/*
 * Draws a full-size column padded by 16 dp: a headline, a description, a full-width filled button
 * that runs openGoogleHome and a full-width text button that runs openHelpArticle. The screen
 * holds no state of its own, and both actions come from the caller, so any navigation happens
 * outside the composable.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The Google Home linking screen: a title and a text, a button that opens the Google Home app
 * (openGoogleHome) and a button that opens the help article (openHelpArticle).
 */
@Composable
fun ComposeScreen(
    openHelpArticle: () -> Unit,
    openGoogleHome: () -> Unit,
) {
    // spacedBy puts 16 dp only between neighbouring children, not before the first or after the
    // last; the padding supplies the outer margin.
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.google_home_linking_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.google_home_linking_description), style = MaterialTheme.typography.bodyMedium)
        Button(onClick = openGoogleHome, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.open_google_home))
        }
        TextButton(onClick = openHelpArticle, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.learn_more))
        }
    }
}
