/*
 * Holds an I/O and a main coroutine dispatcher, both supplied by whoever constructs it.
 */
package io.obdavia.help

import io.obdavia.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher

class HelpViewModel(
        private val ioDispatcher: CoroutineDispatcher,
        private val mainDispatcher: CoroutineDispatcher
) : BaseViewModel()
