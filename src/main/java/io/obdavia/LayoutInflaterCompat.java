/*
 * Sets a Factory2 on an inflater; Android lets an inflater's factory be set only once.
 */
package io.obdavia;

import android.view.LayoutInflater;

public final class LayoutInflaterCompat {

    public static void setFactory(LayoutInflater inflater, LayoutInflater.Factory2 factory) {
        inflater.setFactory2(factory);
    }
}
