/*
 * Wraps the inflated auto-unlock expert settings layout and holds direct references to its eleven
 * views: the root ScrollView plus ten children. inflate creates the view tree and hands it to
 * bind, which finds every child by ID and builds the instance. A missing child ends binding with a
 * NullPointerException rather than a partly filled object. Once built, the fields are final, so
 * callers read views straight from the binding instead of searching the tree again.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.obdavia.ui.view.settings.DeleteButtonSettingView;
import io.obdavia.ui.view.settings.InfoBoxView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;
import androidx.viewbinding.ViewBinding;

public final class AutoUnlockExpertSettingsBinding implements ViewBinding {
  public final ScrollView rootScrollView;

  public final InfoBoxView infoBox;

  public final SettingView firstSetting;

  public final SettingView fifthSetting;

  public final SettingView secondSetting;

  public final SettingView sixthSetting;

  public final SettingView thirdSetting;

  public final DeleteButtonSettingView deleteButton;

  public final SettingView fourthSetting;

  public final LinearLayout contentLayout;

  public final ToggleSettingView toggleSetting;

  /**
   * Only assigns, with no lookup or null check; the guarantee that every view is present comes
   * from bind, not from here.
   */
  public AutoUnlockExpertSettingsBinding(ScrollView rootScrollView,
      InfoBoxView infoBox, SettingView firstSetting,
      SettingView fifthSetting, SettingView secondSetting,
      SettingView sixthSetting, SettingView thirdSetting,
      DeleteButtonSettingView deleteButton, SettingView fourthSetting,
      LinearLayout contentLayout, ToggleSettingView toggleSetting) {
    this.rootScrollView = rootScrollView;
    this.infoBox = infoBox;
    this.firstSetting = firstSetting;
    this.fifthSetting = fifthSetting;
    this.secondSetting = secondSetting;
    this.sixthSetting = sixthSetting;
    this.thirdSetting = thirdSetting;
    this.deleteButton = deleteButton;
    this.fourthSetting = fourthSetting;
    this.contentLayout = contentLayout;
    this.toggleSetting = toggleSetting;
  }

  /**
   * Returns the same view that bind cast from the layout root, so the layout's top element has to
   * be a ScrollView for binding to succeed.
   */
  @Override
  public ScrollView getRoot() {
    return rootScrollView;
  }

  public static AutoUnlockExpertSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the inflater returns the layout root itself rather
    // than the parent; the root is then added by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.auto_unlock_expert_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child is reported only once the root has already
    // been added to parent.
    return bind(root);
  }

  public static AutoUnlockExpertSettingsBinding bind(View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below; id always
    // holds the ID of the last lookup tried, which is the missing one when control leaves the
    // block early.
    missingId: {
      // Lookups run in this order, not in field order, so when several children are missing the
      // one tried earliest here is the one named in the error.
      id = R.id.infoBox;
      InfoBoxView infoBox = (InfoBoxView) ViewLookup.findChildView(rootView, id);
      if (infoBox == null) {
        break missingId;
      }

      id = R.id.firstSetting;
      SettingView firstSetting = (SettingView) ViewLookup.findChildView(rootView, id);
      if (firstSetting == null) {
        break missingId;
      }

      id = R.id.fifthSetting;
      SettingView fifthSetting = (SettingView) ViewLookup.findChildView(rootView, id);
      if (fifthSetting == null) {
        break missingId;
      }

      id = R.id.secondSetting;
      SettingView secondSetting = (SettingView) ViewLookup.findChildView(rootView, id);
      if (secondSetting == null) {
        break missingId;
      }

      id = R.id.sixthSetting;
      SettingView sixthSetting = (SettingView) ViewLookup.findChildView(rootView, id);
      if (sixthSetting == null) {
        break missingId;
      }

      id = R.id.thirdSetting;
      SettingView thirdSetting = (SettingView) ViewLookup.findChildView(rootView, id);
      if (thirdSetting == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      DeleteButtonSettingView deleteButton = (DeleteButtonSettingView) ViewLookup.findChildView(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.fourthSetting;
      SettingView fourthSetting = (SettingView) ViewLookup.findChildView(rootView, id);
      if (fourthSetting == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewLookup.findChildView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.toggleSetting;
      ToggleSettingView toggleSetting = (ToggleSettingView) ViewLookup.findChildView(rootView, id);
      if (toggleSetting == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast throws ClassCastException if
      // the root is not a ScrollView.
      return new AutoUnlockExpertSettingsBinding((ScrollView) rootView, infoBox, firstSetting,
          fifthSetting, secondSetting, sixthSetting, thirdSetting, deleteButton, fourthSetting,
          contentLayout, toggleSetting);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
