/*
 * Draws a rounded single-line search field bound to a caller-owned text state, followed by a
 * full-width spacer. Focus drives a local expanded flag. While the field is focused, a cancel
 * label appears at its end, and tapping it clears focus and empties the text, which in turn hides
 * the label through the focus callback. Colors come from resources, text is fixed to black and
 * indicator lines are transparent.
 */
package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun SearchView(state: MutableState<TextFieldValue>) {
  // Tracks only whether the field has focus, not whether it holds text, and survives recomposition
  // through remember.
  var expanded by remember { mutableStateOf(false) }
  val focusManager = LocalFocusManager.current
  val focusRequester = FocusRequester()
  Box(
    modifier =
    Modifier
      .padding(
        start = dimensionResource(SpacingRes.searchPadding),
        end = dimensionResource(SpacingRes.searchPadding),
        bottom = 8.dp,
      ),
    contentAlignment = Alignment.Center,
  ) {
    // Every edit is written back into the caller's state as a full TextFieldValue, keeping the
    // selection with the text, so the caller sees each keystroke.
    TextField(
      value = state.value,
      onValueChange = {
        state.value = it
      },
      modifier = Modifier
        .fillMaxWidth()
        .focusRequester(focusRequester)
        .onFocusChanged {
          // Gaining focus shows the cancel label and losing it hides the label, whatever the text.
          expanded = it.isFocused
        },
      textStyle = TextStyle(color = Color.Black, fontSize = 18.sp),
      placeholder = {
        Text(text = stringResource(LabelRes.searchHint))
      },
      leadingIcon = {
        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
      },
      trailingIcon = {
        if (expanded) {
          // Cancel clears focus before emptying the text. The focus loss sets expanded to false
          // through onFocusChanged, which removes this label, and the new empty TextFieldValue
          // puts the cursor at 0.
          Text(
            text = stringResource(LabelRes.searchCancel),
            modifier = Modifier
              .padding(end = 32.dp)
              .clickable(onClick = {
                focusManager.clearFocus()
                state.value = TextFieldValue("")
              }),
            color = colorResource(DimenRes.searchAccent),
          )
        }
      },
      singleLine = true,
      shape = RoundedCornerShape(32.dp),
      colors = TextFieldDefaults.colors().copy(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        focusedContainerColor = colorResource(DimenRes.searchBackground),
        unfocusedContainerColor = colorResource(DimenRes.searchBackground),
        cursorColor = colorResource(DimenRes.searchAccent),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
        focusedLeadingIconColor = Color.Black,
        focusedTrailingIconColor = Color.Black,
      ),
    )
  }

  // The spacer is emitted after the Box rather than inside it, so where it lands depends on the
  // caller's layout.
  SpacerComposable(
    modifier =
    Modifier
      .fillMaxWidth()
      .height(dimensionResource(SpacingRes.searchSpacer)),
  )
}
