package io.obdavia;

import android.app.Activity;

/**
 * Told when an activity has been created.
 */
public interface ActivityCreationCallback {
  void onActivityCreated(Activity activity);
}
