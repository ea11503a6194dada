/*
 * Compose buttons for setup screens, each filling the available width at one shared height token.
 * SetupButtonColoredRes and SetupButtonColoredFromData both forward to SetupButtonColoredText.
 * That function resolves its colors from a ButtonStyle, installs a custom ripple through
 * LocalRippleConfiguration, and shows either a spinner or one line of text with its first letter
 * capitalized. SetupIconButton uses the same ripple setup but shows only an image, and it takes
 * its colors directly as resource ids.
 */
package io.obdavia

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Wraps a string resource id in TextResource so callers that only have a resource id reach the
 * same button. No content description is passed, so the test tag is built from empty text.
 */
@Composable
fun SetupButtonColoredRes(
    titleRes: Int,
    enabled: Boolean = true,
    loading: Boolean = false,
    style: ButtonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
    @SuppressLint("ModifierParameter") modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    SetupButtonColoredText(
        text = TextResource(titleRes),
        enabled = enabled,
        style = style,
        loading = loading,
        modifier = modifier,
        onClick = onClick
    )

}
/**
 * The button is driven entirely by a ButtonState; the modifier and content description keep their
 * defaults.
 */
@Composable
fun SetupButtonColoredFromData(buttonData: ButtonState) {
    SetupButtonColoredText(
        text = buttonData.text,
        enabled = buttonData.enabled,
        loading = buttonData.loading,
        style = buttonData.style
    ) {
        // Reads the handler from buttonData when the click happens, not when the button is
        // composed.
        buttonData.onClick()
    }
}
/**
 * Colored setup button. Setting loading swaps the label for a spinner but does not block clicks;
 * only enabled = false does that.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalComposeUiApi::class)
@Composable
fun SetupButtonColoredText(
    text: TextResource,
    enabled: Boolean = true,
    loading: Boolean = false,
    style: ButtonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
   @SuppressLint("ModifierParameter") modifier: Modifier = Modifier,
    contentDescription: TextResource? = null,
    onClick: () -> Unit
) {
    // Remembered so the same interaction source survives recomposition; Button uses it to track
    // press, focus and hover states for the ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // ButtonStyle supplies color resource ids, and colorResource resolves each one against the
    // current context.
    val containerColor = colorResource(style.defaultContainerColor)
    val disabledContainerColor = colorResource(style.disabledContainerColor)

    val contentColor = colorResource(style.defaultContentColor)
    val disabledContentColor = colorResource(style.disabledContentColor)

    val rippleColor = colorResource(style.rippleColor)
    // A press gives a strong ripple at 0.9 alpha, while focus, drag and hover stay faint at 0.3.
    // The configuration is rebuilt on every recomposition.
    val rippleConfiguration = run {
        RippleConfiguration(
            color = rippleColor, rippleAlpha = RippleAlpha(
                pressedAlpha = 0.9f,
                focusedAlpha = 0.3f,
                draggedAlpha = 0.3f,
                hoveredAlpha = 0.3f
            )
        )
    }

    // The custom ripple reaches Button only through this CompositionLocal; content outside this
    // block keeps the default ripple.
    CompositionLocalProvider(
        LocalRippleConfiguration provides rippleConfiguration
    ) {
        Button(
            onClick = { onClick() },
            modifier = modifier
                .fillMaxWidth()
                .height(DimensTokens.dimension(DimenIds.N))
                .testTag(
                    LocalContext.current.getPlainString(contentDescription ?: PlainText(""))
                )
                .semantics(
                    mergeDescendants = true
                ) {
                    // Exposes the test tag as a resource id so tests outside Compose can find the
                    // button. mergeDescendants folds the children's semantics into this node.
                    testTagsAsResourceId = true
                },
            enabled = enabled,
            colors = ButtonDefaults.buttonColors(
                containerColor = containerColor,
                contentColor = contentColor,
                disabledContainerColor = disabledContainerColor,
                disabledContentColor = disabledContentColor,
            ),
            elevation =  ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
            ),
            interactionSource = interactionSource
        ) {
            // While loading, the spinner fills the button's height and stays square through
            // aspectRatio 1. It always uses the enabled content color, even when the button is
            // disabled.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .fillMaxHeight()
                        .aspectRatio(
                            1f
                        ),
                    color = contentColor
                )
            } else {
                // Capitalizes only the first character, using the default locale, so "next step"
                // becomes "Next step"; the rest keeps its case.
                val contentText =
                    LocalContext.current.getPlainString(text)
                                    .replaceFirstChar {
                        it.titlecase(
                            Locale.getDefault()
                        )
                    }
                            // The label is held to one line. Its font size reuses the dimension
                            // token's numeric value as sp.
                            Text(
                    text = contentText,
                    fontSize = DimensTokens.dimension(DimenIds.O).value.sp,
                    fontFamily = FontFamily.SansSerif,
                    maxLines = 1,
                )
            }
        }

    }


}


/**
 * Icon-only setup button whose container and ripple colors come from resource ids given by the
 * caller. It has no enabled or loading parameters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SetupIconButton(
    iconResId: Int,
    containerColorRes: Int,
    rippleColorRes: Int,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {

    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = colorResource(rippleColorRes)
    // Uses the same alpha values as the text button, so both kinds of button ripple alike.
    val rippleConfiguration = run {
        RippleConfiguration(
            color = rippleColor, rippleAlpha = RippleAlpha(
                pressedAlpha = 0.9f,
                focusedAlpha = 0.3f,
                draggedAlpha = 0.3f,
                hoveredAlpha = 0.3f
            )
        )
    }

    CompositionLocalProvider(
        LocalRippleConfiguration provides rippleConfiguration
    ) {
        Button(
            onClick = { onClick() },
            modifier = modifier
                .indication(interactionSource, ripple(color = colorResource(rippleColorRes)))
                .fillMaxWidth()
                .height(DimensTokens.dimension(DimenIds.N)),
            colors = ButtonDefaults.buttonColors(
                containerColor = colorResource(containerColorRes)
            ),
            interactionSource = interactionSource
        ) {
            // The image gets an empty content description.
            Image(painter = painterResource(iconResId), contentDescription = "")
        }

    }
}
