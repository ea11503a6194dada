/*
 * Carries the multi-window flag and, only through the second constructor, a Configuration;
 * otherwise configuration is null.
 */
package io.obdavia

import android.content.res.Configuration

class MultiWindowState(
    val isInMultiWindowMode: Boolean,
) {
    constructor(
        isInMultiWindowMode: Boolean,
        newConfig: Configuration,
    ) : this(isInMultiWindowMode) {
        this.configuration = newConfig
    }

    var configuration: Configuration? = null
}
