/*
 * Binds ten views of the settings layout to typed final fields so callers skip repeated lookups.
 * inflate builds the tree from LayoutIds.settingsLayout and hands its root to bind, which searches
 * for nine children by id in a fixed order. Only when all nine are found does bind build the
 * binding; the first absent child instead turns into a NullPointerException carrying that id's
 * resource name. The root is cast to ConstraintLayout, so a root of any other type fails with
 * ClassCastException.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import io.obdavia.ui.view.settings.DeleteButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;
import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SettingView advancedSettingView;

  @NonNull
  public final DeleteButtonSettingView removeKeypadSetting;

  @NonNull
  public final ToggleSettingView settingToggleView;

  @NonNull
  public final CategoryTitleSettingView subHeader;

  @NonNull
  public final RecyclerView valueList;

  @NonNull
  public final MaterialCardView valueListContainer;

  @NonNull
  public final TextInputSettingView valueMode;

  @NonNull
  public final LinearLayout wrapSetting;

  @NonNull
  public final SettingView wrapSettingsView;

  public SettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingView advancedSettingView,
      @NonNull DeleteButtonSettingView removeKeypadSetting,
      @NonNull ToggleSettingView settingToggleView, @NonNull CategoryTitleSettingView subHeader,
      @NonNull RecyclerView valueList, @NonNull MaterialCardView valueListContainer,
      @NonNull TextInputSettingView valueMode, @NonNull LinearLayout wrapSetting,
      @NonNull SettingView wrapSettingsView) {
    this.rootView = rootView;
    this.advancedSettingView = advancedSettingView;
    this.removeKeypadSetting = removeKeypadSetting;
    this.settingToggleView = settingToggleView;
    this.subHeader = subHeader;
    this.valueList = valueList;
    this.valueListContainer = valueListContainer;
    this.valueMode = valueMode;
    this.wrapSetting = wrapSetting;
    this.wrapSettingsView = wrapSettingsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // A failed lookup breaks out of this block, skipping the return below, while id still holds
    // the id that was not found.
    missingId: {
      id = ResourceIds9.advancedSettingView;
      // Each find result is cast to the expected view type, so a child of the wrong class throws
      // ClassCastException here rather than being reported as missing.
      SettingView advancedSettingView = (SettingView) ViewFinder.findChildViewById(rootView, id);
      if (advancedSettingView == null) {
        break missingId;
      }

      id = ResourceIds9.removeKeypadSetting;
      DeleteButtonSettingView removeKeypadSetting = (DeleteButtonSettingView) ViewFinder.findChildViewById(rootView, id);
      if (removeKeypadSetting == null) {
        break missingId;
      }

      id = ResourceIds9.settingToggleView;
      ToggleSettingView settingToggleView = (ToggleSettingView) ViewFinder.findChildViewById(rootView, id);
      if (settingToggleView == null) {
        break missingId;
      }

      id = ResourceIds9.subHeader;
      CategoryTitleSettingView subHeader = (CategoryTitleSettingView) ViewFinder.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      id = ResourceIds9.valueList;
      RecyclerView valueList = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (valueList == null) {
        break missingId;
      }

      id = ResourceIds9.valueListContainer;
      MaterialCardView valueListContainer = (MaterialCardView) ViewFinder.findChildViewById(rootView, id);
      if (valueListContainer == null) {
        break missingId;
      }

      id = ResourceIds9.valueMode;
      TextInputSettingView valueMode = (TextInputSettingView) ViewFinder.findChildViewById(rootView, id);
      if (valueMode == null) {
        break missingId;
      }

      id = ResourceIds9.wrapSetting;
      LinearLayout wrapSetting = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (wrapSetting == null) {
        break missingId;
      }

      id = ResourceIds9.wrapSettingsView;
      SettingView wrapSettingsView = (SettingView) ViewFinder.findChildViewById(rootView, id);
      if (wrapSettingsView == null) {
        break missingId;
      }

      // Reached only after all nine lookups found their views; the root cast here assumes the
      // layout's top element is a ConstraintLayout.
      return new SettingsBinding((ConstraintLayout) rootView, advancedSettingView,
          removeKeypadSetting, settingToggleView, subHeader, valueList, valueListContainer,
          valueMode, wrapSetting, wrapSettingsView);
    }
    // The readable resource name replaces the bare number in the message, so the missing view can
    // be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets the parent supply layout parameters; the view
    // is then added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.settingsLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root still goes through bind, so a layout missing any required view
    // fails at inflate time.
    return bind(root);
  }
}
