/*
 * Supplies ViewModels to ViewModelProvider by handing each requested class, as a Java class, to
 * ViewModelCreator; the creation extras go unused.
 */
package io.obdavia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

public object InitializerViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        return ViewModelCreator.createViewModel(modelClass.java)
    }
}
