/*
 * Binds a layout whose root is itself a SettingView and has no required children, so bind performs
 * no lookups.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.ui.view.settings.SettingView;
import androidx.viewbinding.ViewBinding;

public final class SettingBinding implements ViewBinding {
  @NonNull
  public final SettingView rootView;

  @NonNull
  public final SettingView settingView;

  public SettingBinding(@NonNull SettingView rootView, @NonNull SettingView settingView) {
    this.rootView = rootView;
    this.settingView = settingView;
  }

  @Override
  @NonNull
  public SettingView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view serves as both root and settingView; a root of any other type throws
    // ClassCastException.
    return new SettingBinding((SettingView) rootView, (SettingView) rootView);
  }
}
