/*
 * Activity creation callback that does nothing when an activity is created.
 */
package io.obdavia;

import android.app.Activity;

public final class NoOpActivityCallbacks implements ActivityCreationCallback {
  @Override
  public void onActivityCreated(Activity activity) {
  }
}
