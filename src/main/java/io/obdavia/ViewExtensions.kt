package io.obdavia

import android.view.View

// The visibility changes of ViewVisibility as extensions on the view: hide keeps the view's
// space, gone gives it up.

fun View.show() = ViewVisibility.show(this)

fun View.visible() = ViewVisibility.show(this)

fun View.hide() = ViewVisibility.hide(this)

fun View.invisible() = ViewVisibility.hide(this)

fun View.gone() = ViewVisibility.gone(this)
