package io.obdavia

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** One point of the auto unlock intro: an icon and its text. */
data class ActivationIntroItem(@DrawableRes val icon: Int, val text: TextResource)

/** The points the auto unlock intro shows for a device. */
object ListFactory {

    /**
     * Auto unlock works alike on every smart lock type so far, so the points are the same for
     * each [deviceType].
     */
    fun build(deviceType: Int): List<ActivationIntroItem> {
        return listOf(
            ActivationIntroItem(R.drawable.ic_auto_unlock_intro_home, TextResource(R.string.auto_unlock_intro_item_arrive)),
            ActivationIntroItem(R.drawable.ic_auto_unlock_intro_location, TextResource(R.string.auto_unlock_intro_item_location)),
            ActivationIntroItem(R.drawable.ic_auto_unlock_intro_bluetooth, TextResource(R.string.auto_unlock_intro_item_bluetooth)),
        )
    }
}

/** Introduces auto unlock point by point; the button closes the intro. */
@Composable
fun ActivationIntro(items: List<ActivationIntroItem>, onCloseClick: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.auto_unlock_intro_title),
            style = MaterialTheme.typography.headlineMedium
        )
        items.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Image(painter = painterResource(item.icon), contentDescription = null, modifier = Modifier.size(32.dp))
                Text(text = HtmlTextHelper.resolve(context, item.text))
            }
        }
        PrimaryButton(
            text = TextResource(R.string.auto_unlock_intro_close),
            modifier = Modifier.fillMaxWidth(),
            onClick = onCloseClick
        )
    }
}
