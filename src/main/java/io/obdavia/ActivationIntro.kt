/*
 * Lays the intro out as one scrolling column: a headline, an explaining text, one line per lock
 * name and a full-width button. The overload in ActivationIntroItems.kt takes intro items instead,
 * and Kotlin picks between the two by their parameter types.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * Introduces auto unlock after invitations were redeemed: it names the locks the invitations
 * give access to and offers to set auto unlock up for them automatically.
 */
@Composable
fun ActivationIntro(lockNames: List<String>, onAutomaticSetup: () -> Unit) {
    // verticalScroll comes before padding, so the 24dp padding sits inside the scrolled content
    // and a long list of locks stays reachable on small screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.auto_unlock_activation_intro_title),
            style = MaterialTheme.typography.headlineMedium
        )
        Text(text = stringResource(R.string.auto_unlock_activation_intro_text))
        // An empty list shows no names, but the button is still shown.
        lockNames.forEach { name ->
            Text(text = name, style = MaterialTheme.typography.titleMedium)
        }
        // The button only calls onAutomaticSetup; what the setup does is left to the caller.
        PrimaryButton(
            text = TextResource(R.string.auto_unlock_activation_intro_button),
            modifier = Modifier.fillMaxWidth(),
            onClick = onAutomaticSetup
        )
    }
}
