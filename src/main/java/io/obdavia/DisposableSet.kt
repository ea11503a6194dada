package io.obdavia

import io.reactivex.disposables.CompositeDisposable

/** The name some view models use for RxJava's [CompositeDisposable]. */
typealias DisposableSet = CompositeDisposable
