/*
 * A marker interface with no members, annotated with Play services' KeepForSdk.
 */
package io.obdavia;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface SdkKeepMarker {
}
