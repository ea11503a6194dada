/*
 * Shows a modal dialog that lists a SelectorGroup's items as radio rows. Tapping a row or its
 * radio button stores the choice in remembered Compose state, writes it into group.selectedItem
 * and calls group.onConfirm at once, so there is no separate confirm step. On first composition
 * the list scrolls to the preselected item. SelectChoiceDialog passes its group straight through.
 * SelectFobActionDialog adapts an ExternalSelectorGroup by wrapping its items as SelectorItems by
 * position, then maps the confirmed item back to the source list by that same position.
 */
package io.obdavia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun CustomChoiceDialog(
    onDismiss: () -> Unit,
    group: SelectorGroup
) {
    // remember keeps the selection across recompositions. group.selectedItem is read only when the
    // dialog first enters composition, so outside changes to it later are not shown.
    val selectedChoice = remember { mutableStateOf(group.selectedItem) }

    // Local state is set first so the rows recompose with the new selection. The group is updated
    // before onConfirm runs, so the callback reads the new selectedItem.
    fun onChoiceSelected(choiceIndex: Int) {
        selectedChoice.setSelectedChoice(group.items[choiceIndex])
        group.selectedItem = selectedChoice.getSelectedChoice()
        group.onConfirm.invoke(group)
    }

    val listState = rememberLazyListState()
    // With a constant key the effect runs once, when the dialog enters composition. It scrolls
    // using SelectorItem.index, which works because SelectFobActionDialog sets index to each
    // item's list position.
    LaunchedEffect("") {
        group.selectedItem?.let { listState.animateScrollToItem(it.index) }
    }

    // Turning off the platform default width lets the card span the window, minus the Box's
    // horizontal dimension padding.
    val dialogProperties = DialogProperties(
        usePlatformDefaultWidth = false
    )

    Dialog(
        onDismissRequest = onDismiss,
        properties = dialogProperties
    ) {
        Box(
            modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.dialog_horizontal_padding))
        ) {
            Card(
                colors = CardDefaults.cardColors()
                    .copy(containerColor = MaterialTheme.colorScheme.surface),
                shape = MaterialTheme.shapes.medium
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // A resource id of 0 means the headline is absent, so its Text is skipped;
                    // description follows the same rule.
                    if (group.headline != 0) {
                        Text(
                            text = stringResource(group.headline),
                            color = colorResource(R.color.text_primary),
                            style = MaterialTheme.typography.titleLarge,
                            modifier = Modifier.padding(top = 0.dp, bottom = 16.dp),
                        )
                    }

                    if (group.description != 0) {
                        Text(
                            text = stringResource(group.description),
                            color = colorResource(R.color.text_primary),
                            style = MaterialTheme.typography.bodyLarge,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }

                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        LazyColumn(state = listState) {
                            items(
                                count = group.items.size,
                                key = null,
                                contentType = { null }
                            ) { choiceIndex ->
                                val choice = group.items[choiceIndex]
                                // Selection is decided with ==, so it depends on SelectorItem's
                                // equality rather than its index.
                                val isSelectedChoice = choice == selectedChoice.getSelectedChoice()
                                // selectable makes the whole row tappable and exposes the selected
                                // state, alongside the explicit semantics. The row then runs the
                                // same handler as the radio button.
                                Row(
                                    Modifier
                                        .semantics { selected = isSelectedChoice }
                                        .testTag(choice.value)
                                        .fillMaxWidth()
                                        .selectable(
                                            selected = isSelectedChoice,
                                            onClick = {
                                                onChoiceSelected(choice.index)
                                                group.selectedItem =
                                                    selectedChoice.getSelectedChoice()
                                            }
                                        ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The radio button has its own onClick, so a tap on it goes
                                    // through onChoiceSelected just like a tap on the row.
                                    RadioButton(
                                        selected = isSelectedChoice,
                                        onClick = {
                                            onChoiceSelected(choice.index)
                                        },
                                        colors = RadioButtonDefaults.colors(
                                            selectedColor = colorResource(R.color.primary),
                                            unselectedColor = colorResource(R.color.primary)
                                        )
                                    )
                                    Text(
                                        text = choice.text,
                                        color = colorResource(R.color.text_primary),
                                        style = MaterialTheme.typography.bodyLarge
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * These two helpers only read and write the state's value. They give the selection reads and
 * writes a name.
 */
private fun MutableState<SelectorItem?>.getSelectedChoice(): SelectorItem? {
    return value
}

private fun MutableState<SelectorItem?>.setSelectedChoice(choice: SelectorItem?) {
    value = choice
}

@Composable
fun SelectChoiceDialog(
    onDismiss: () -> Unit,
    group: SelectorGroup
) {
    CustomChoiceDialog(
        onDismiss = onDismiss,
        group = group
    )
}

/**
 * Bridges an ExternalSelectorGroup to CustomChoiceDialog, converting items out to SelectorItems
 * and the confirmed choice back to the external item type.
 */
@Composable
fun SelectFobActionDialog(
    onDismiss: () -> Unit,
    group: ExternalSelectorGroup
) {
    // When group.selected matches no item, selectedItem is null and selectedIndex is -1, so
    // the dialog opens with no choice selected; an empty item list does the same.
    val selectedItem = group.items.firstOrNull { it == group.selected }
    // indexOf(null) gives -1; getOrNull(-1) below then yields null, so no preselection.
    val selectedIndex = group.items.indexOf(selectedItem)
    // Each SelectorItem's index is its position, and its text comes from getPlainString on the
    // current Context. Every value is an empty string.
    val selectorItems = group.items.mapIndexed { index, fobAction ->
        SelectorItem(
            index = index,
            text = LocalContext.current.getPlainString(fobAction.text),
            value = ""
        )
    }
    // onConfirm finds the chosen SelectorItem's position in selectorItems and returns group.items
    // at that position. For example, choosing the third row gives index 2, so group.items[2] is
    // confirmed.
    val selectorGroup = SelectorGroup(
        headline = group.headline,
        description = group.description,
        items = selectorItems,
        selectedItem = selectorItems.getOrNull(selectedIndex),
        onConfirm = { newSelectorGroup ->
            val index = selectorItems.indexOf(newSelectorGroup.selectedItem)
            group.onConfirm.invoke(group.items[index])
        }
    )

    // The external group's dismiss handling passes through unchanged.
    CustomChoiceDialog(
        onDismiss = onDismiss,
        group = selectorGroup
    )
}
