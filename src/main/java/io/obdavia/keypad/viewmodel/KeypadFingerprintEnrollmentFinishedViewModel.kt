/*
 * Holds the keypad for the screen shown after fingerprint enrollment; keypadAuth must be assigned
 * before it is read, and subscriptions are cleared in onCleared.
 */
package io.obdavia.keypad.viewmodel

import io.reactivex.disposables.CompositeDisposable
import io.obdavia.BaseViewModel
import io.obdavia.DeviceInfo3
import io.obdavia.KeypadRepository2

class KeypadFingerprintEnrollmentFinishedViewModel(private val keypadService: KeypadRepository2) :
    BaseViewModel() {

    lateinit var keypadAuth: DeviceInfo3
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
