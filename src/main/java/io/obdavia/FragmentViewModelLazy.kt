/*
 * Builds lazily created view models for a fragment and unwraps lazy store owners.
 * createViewModelLazy hands the store, factory and extras producers to ViewModelLazy, so none of
 * them runs until the value is first read.
 */
package io.obdavia

import androidx.lifecycle.ViewModelStoreOwner

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * Returns a [ViewModelLazy] for [viewModelClass]. When [factoryProducer] is `null`, the
 * fragment's default [ViewModelProvider.Factory] is used.
 */
internal fun <VM : BaseViewModel> Fragment.createViewModelLazy(
  viewModelClass: KClass<VM>,
  storeProducer: () -> ViewModelStore,
  extrasProducer: () -> CreationExtras,
  factoryProducer: (() -> ViewModelProvider.Factory)?
): Lazy<VM> {
  // The fragment's default factory is read only when the lazy first resolves, not at this call.
  val factoryPromise = factoryProducer ?: { defaultViewModelProviderFactory }

  return ViewModelLazy(
    viewModelClass,
    storeProducer,
    factoryPromise,
    extrasProducer
  )
}

fun unwrapValue(owner: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner {
  return owner.value
}

/**
 * Forces the lazy owner, creating it on the first call, the same as unwrapValue.
 */
fun viewModelStore(owner: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner {
  return unwrapValue(owner)
}
