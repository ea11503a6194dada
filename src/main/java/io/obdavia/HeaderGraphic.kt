package io.obdavia

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The cloud graphic at the top of the data transfer screens: the filled cloud, or its outline when
 * [outlined]; a tap on it calls [onClick].
 */
@Composable
fun HeaderGraphic(outlined: Boolean, onClick: () -> Unit) {
    Image(
        painter = painterResource(if (outlined) R.drawable.ic_cloud_outline else R.drawable.ic_nuki_cloud_new),
        contentDescription = null,
        modifier = Modifier
            .size(120.dp)
            .clickable { onClick() },
    )
}
