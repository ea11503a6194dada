/*
 * Callback interface that receives a PushSettingsFragment through its single method.
 */
package io.obdavia;

import io.obdavia.push.fragment.PushSettingsFragment;

public abstract interface PushSettingsFragmentListener
{
  public abstract void onPushSettingsFragment(PushSettingsFragment fragment);
}
