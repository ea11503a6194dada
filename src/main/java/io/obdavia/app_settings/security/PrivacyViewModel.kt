/*
 * Exposes the injected ioDispatcher and mainDispatcher and adds nothing else to BaseViewModel.
 */
package io.obdavia.app_settings.security

import io.obdavia.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher

class PrivacyViewModel(
    val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher
) : BaseViewModel()
