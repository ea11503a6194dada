package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The rating dialog's content: its title, five stars to pick a rating (1 to 5) and its two
 * buttons. The positive button hands the picked rating to the data's positive action and is
 * usable only once a star was picked; the negative button runs the negative action.
 */
@Composable
fun RateDialog(data: RatingDialogData) {
    val context = LocalContext.current
    var rating by remember { mutableIntStateOf(0) }
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
        Text(
            text = HtmlTextHelper.resolveString(context, data.title),
            style = MaterialTheme.typography.titleLarge,
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.Center,
        ) {
            for (star in 1..5) {
                TextButton(onClick = { rating = star }) {
                    Text(
                        text = if (star <= rating) "\u2605" else "\u2606",
                        style = MaterialTheme.typography.headlineMedium,
                    )
                }
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = { data.negativeButtonAction() }) {
                Text(HtmlTextHelper.resolveString(context, data.negativeButtonText))
            }
            TextButton(onClick = { data.positiveButtonAction(rating) }, enabled = rating > 0) {
                Text(HtmlTextHelper.resolveString(context, data.positiveButtonText))
            }
        }
    }
}
