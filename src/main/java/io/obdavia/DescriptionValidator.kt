package io.obdavia

/**
 * Checks a service ticket's description before it is sent: whether it is given at all and whether
 * it fits the ticket's length limit.
 */
object DescriptionValidator {
    enum class ValidationResult {
        VALID,
        EMPTY,
        TOO_LONG,
    }

    /**
     * A blank text is EMPTY when a description is required; a text longer than maxLength is
     * TOO_LONG.
     */
    fun validate(text: String, maxLength: Int, required: Boolean): ValidationResult = when {
        required && text.isBlank() -> ValidationResult.EMPTY
        text.length > maxLength -> ValidationResult.TOO_LONG
        else -> ValidationResult.VALID
    }
}
