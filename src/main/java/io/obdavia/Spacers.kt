/*
 * Composable spacers that add vertical gaps. Their heights come from the spacing_medium and
 * spacing_small dimension resources, so changing a resource changes the gap.
 */
package io.obdavia

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

@Composable
fun VerticalSpacerMedium() {
    Spacer(Modifier.height(dimensionResource(R.dimen.spacing_medium)))
}

@Composable
fun VerticalSpacerSmall() {
    Spacer(Modifier.height(dimensionResource(R.dimen.spacing_small)))
}
