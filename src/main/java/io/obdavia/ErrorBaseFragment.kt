package io.obdavia

import androidx.fragment.app.Fragment

/**
 * Base of the error screens of a flow (the Alexa link failure screen). The screen has nothing
 * injected, so it is a plain fragment.
 */
abstract class ErrorBaseFragment : Fragment()
