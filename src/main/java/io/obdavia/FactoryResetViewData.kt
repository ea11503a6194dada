package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/** The factory reset step while the app connects to the lock: a message, the animation and the button. */
data class ConnectingViewData(
    val message: TextResource,
    val lottieData: LottieAnimationData,
    val buttonData: ButtonData,
) : BaseViewData(
    title = message,
    description = null,
    actionButton = buttonData,
    animationData = lottieData,
)

/** The factory reset step while the lock resets itself. */
data class ResettingOngoingViewData(
    override val title: TextResource,
    override val description: TextResource,
    val lottieData: LottieAnimationData,
    val buttonData: ButtonData,
) : BaseViewData(
    title = title,
    description = description,
    actionButton = buttonData,
    animationData = lottieData,
)

/** The factory reset step shown when no lock was found. */
data class SmartLockNotFoundViewData(
    override val title: TextResource,
    override val description: TextResource,
    val lottieData: LottieAnimationData,
    val buttonData: ButtonData,
) : BaseViewData(
    title = title,
    description = description,
    actionButton = buttonData,
    animationData = lottieData,
)

/** The factory reset step that lets the user pick the lock model from pictures. */
data class ImageViewData(
    val data: TitlesVerticalOptionsScreenData,
) : BaseViewData(
    title = data.title,
    description = null,
    actionButton = null,
    animationData = null,
)

/** One numbered step of the factory reset instructions. */
@Composable
fun InstructionItem(number: Int, text: TextResource) {
    val context = LocalContext.current
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(text = "$number.", style = MaterialTheme.typography.bodyLarge)
        Text(text = HtmlTextHelper.resolve(context, text), style = MaterialTheme.typography.bodyLarge)
    }
}
