package io.obdavia

/**
 * An information screen of a setup flow: title, subtitle (whose links call onLinkAction), an
 * image shown at the top when contentTop is set, else below the texts, and its buttons.
 */
data class InfoScreenData(
    val title: TextResource,
    val subtitle: TextResource,
    val image: ImageBlock? = null,
    val contentTop: Boolean = false,
    val buttonState: ButtonsData = ButtonsData(),
    val onLinkAction: (() -> Unit)? = null,
) : ScreenData3
