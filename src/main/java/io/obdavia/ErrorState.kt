package io.obdavia

/** What a screen shows when something went wrong; each screen's errors extend it. */
abstract class ErrorState
