package io.obdavia

/** Possible pin error kinds */
enum class PinErrorKind {
    /** The pin entered by the user was wrong */
    WRONG_PIN,
    /** General error kind */
    ERROR
}
