package io.obdavia.ui.view.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import io.obdavia.InfoBoxModel

@Composable
fun InfoBox(
    info: InfoBoxModel
) {
    // setData runs in factory and again in update, so a later info for the same node is applied.
    AndroidView(
        factory = { context ->
            InfoBoxView(context, null).apply {
                setData(info = info)
            }
        },
        update = { view ->
            view.setData(info = info)
        },
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(bottom = 16.dp)
    )
}
