/*
 * Builds a composite of a context-backed presenter and ContextPresenters.create's result. Java
 * sees it on PresenterFactory.
 */
@file:JvmName("PresenterFactory")

package io.obdavia

import android.content.Context

fun createPresenter(context:Context):PresenterRegistry.Presenter = CompositePresenter(ContextPresenter(context), ContextPresenters.create(context))
