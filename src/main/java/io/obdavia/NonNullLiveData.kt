package io.obdavia

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData that starts with a value and is never read as null. */
class NonNullLiveData<T : Any>(initialValue: T) : MutableLiveData<T>(initialValue) {

    override fun getValue(): T = super.getValue() ?: throw IllegalStateException("NonNullLiveData holds no value")
}
