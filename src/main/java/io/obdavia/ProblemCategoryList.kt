package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource

/** The problem categories of one level and what a tap on one of them does. */
class ProblemCategoryListState(
    val categories: List<ProblemCategory>,
    val onCategoryClick: (ProblemCategory) -> Unit,
)

/** The problem categories of one level as a list, one tappable row each. */
@Composable
fun ProblemCategoryList(state: ProblemCategoryListState) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        items(state.categories) { category ->
            Text(
                text = category.title,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { state.onCategoryClick(category) }
                    .padding(
                        horizontal = dimensionResource(R.dimen.screenPadding),
                        vertical = dimensionResource(R.dimen.itemSpacing)
                    )
            )
            HorizontalDivider()
        }
    }
}
