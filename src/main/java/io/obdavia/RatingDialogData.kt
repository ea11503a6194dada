package io.obdavia

/**
 * The two lambda properties take part in the generated equals and hashCode.
 */
data class RatingDialogData(

    val title: TextStyleSpec,
    val positiveButtonText: TextStyleSpec,
    val negativeButtonText: TextStyleSpec,
    val positiveButtonAction: (Int) -> Unit,
    val negativeButtonAction: () -> Unit,
    /** The text under the title; none when null. */
    val message: TextStyleSpec? = null,

) : DefaultsBase()
