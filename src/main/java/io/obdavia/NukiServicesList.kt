package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import io.obdavia.nuki_services.viewmodel.NukiServicesViewModel.NukiServiceOption

/** The services offered for a device, each opening its own screen when tapped. */
@Composable
fun NukiServicesList(options: List<NukiServiceOption>) {
    val context = LocalContext.current
    LazyColumn {
        items(options) { option ->
            ListItem(
                headlineContent = { Text(stringResource(option.title)) },
                supportingContent = { Text(stringResource(option.summary)) },
                modifier = Modifier.clickable { context.startActivity(option.getIntent(context)) }
            )
            HorizontalDivider()
        }
    }
}
