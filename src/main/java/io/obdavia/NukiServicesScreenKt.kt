/*
 * Shows service options as clickable rows stacked in one padded card. Each option's title and
 * summary are string resource ids, resolved through the current context. Clicking a row asks that
 * option for an intent and starts it.
 */
package io.obdavia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import io.obdavia.nuki_services.viewmodel.NukiServicesViewModel

@Composable
fun NukiServicesList(services: List<NukiServicesViewModel.NukiServiceOption>) {
    val context = LocalContext.current
    Column {

        Card(
            modifier = Modifier
                .padding(horizontal = dimensionResource(id = DimenRes.horizontalPadding))
                .padding(bottom = dimensionResource(id = DimenRes.bottomPadding)),
            colors = listCardColors()
        ) {

            Column {

                // Rows appear in list order. An empty list still draws an empty card.
                for(service in services) {

                    val titleText = context.getString(service.title)
                    val summaryText = context.getString(service.summary)

                    SettingItemRow(
                        item = SettingItem(
                            title = titleText,
                            summary = summaryText,
                            onClick = {
                                context.startActivity(service.getIntent(context))
                            }
                        )
                    )
                }
            }
        }
    }
}
