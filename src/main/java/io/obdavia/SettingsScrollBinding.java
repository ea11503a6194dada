/*
 * View binding for the settings_scroll layout: a ScrollView root with seventeen named child views,
 * including cards, toggles, setting rows, a demo view and a divider. inflate builds the view tree
 * and passes it to bind. bind looks up each child by id in a fixed order and throws on the first
 * one that is missing, naming its resource.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import io.obdavia.autounlock.demo.DemoView;
import io.obdavia.ui.view.EasterEggTextView;
import io.obdavia.ui.view.NukiUnderlineTextView;
import io.obdavia.ui.view.settings.NarrowButtonSettingView;
import io.obdavia.ui.view.settings.SettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsScrollBinding implements ViewBinding {
  public final ScrollView rootView;

  /**
   * Bound to R.id.card_1.
   */
  public final MaterialCardView cardPrimary;

  /**
   * Bound to R.id.fitness_activity_toggle.
   */
  public final ToggleSettingView toggleFirst;

  public final ConstraintLayout layoutTop;

  public final ConstraintLayout layoutBottom;

  public final DemoView demoView;

  /**
   * Bound to R.id.card_2.
   */
  public final MaterialCardView cardSecondary;

  public final TextView titleText;

  public final LinearLayout contentLayout;

  /**
   * Bound to R.id.brightness_duration_box.
   */
  public final NarrowButtonSettingView buttonFirst;

  /**
   * Bound to R.id.brightness_levels_box.
   */
  public final SettingView settingView;

  /**
   * Bound to R.id.eastereggTest.
   */
  public final EasterEggTextView easterEggText;

  /**
   * Bound to R.id.devices_box.
   */
  public final NarrowButtonSettingView buttonSecond;

  /**
   * Kept as a plain View, so bind does no cast for it.
   */
  public final View divider;

  /**
   * Bound to R.id.fitness_activity_info_toggle.
   */
  public final ToggleSettingView toggleSecond;

  /**
   * Bound to R.id.recognition_toggle.
   */
  public final ToggleSettingView toggleThird;

  /**
   * Bound to R.id.underlinedTextView3.
   */
  public final NukiUnderlineTextView underlinedText;

  /**
   * Bound to R.id.paironImprovement.
   */
  public final MaterialCardView cardThird;

  public SettingsScrollBinding(ScrollView rootView,
      MaterialCardView cardPrimary, ToggleSettingView toggleFirst,
      ConstraintLayout layoutTop, ConstraintLayout layoutBottom,
      DemoView demoView, MaterialCardView cardSecondary,
      TextView titleText, LinearLayout contentLayout,
      NarrowButtonSettingView buttonFirst, SettingView settingView,
      EasterEggTextView easterEggText, NarrowButtonSettingView buttonSecond,
      View divider, ToggleSettingView toggleSecond,
      ToggleSettingView toggleThird, NukiUnderlineTextView underlinedText,
      MaterialCardView cardThird) {
    this.rootView = rootView;
    this.cardPrimary = cardPrimary;
    this.toggleFirst = toggleFirst;
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
    this.demoView = demoView;
    this.cardSecondary = cardSecondary;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.buttonFirst = buttonFirst;
    this.settingView = settingView;
    this.easterEggText = easterEggText;
    this.buttonSecond = buttonSecond;
    this.divider = divider;
    this.toggleSecond = toggleSecond;
    this.toggleThird = toggleThird;
    this.underlinedText = underlinedText;
    this.cardThird = cardThird;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attachToParent false and adds the root to parent afterwards only on request.
   * parent must then be non-null.
   */
  public static SettingsScrollBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every lookup writes id before it checks the result. After a break, id therefore holds the
   * first missing view's id, and later views are never looked up.
   */
  public static SettingsScrollBinding bind(View rootView) {
    int id;
    // Leaving this labeled block skips the constructor and goes to the exception below.
    missingId: {
      id = R.id.card_1;
      MaterialCardView cardPrimary = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardPrimary == null) {
        break missingId;
      }

      id = R.id.fitness_activity_toggle;
      ToggleSettingView toggleFirst = (ToggleSettingView) ViewBindings.findChildViewById(rootView, id);
      if (toggleFirst == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.demo_view;
      DemoView demoView = (DemoView) ViewBindings.findChildViewById(rootView, id);
      if (demoView == null) {
        break missingId;
      }

      id = R.id.card_2;
      MaterialCardView cardSecondary = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardSecondary == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The brightness row is cast to NarrowButtonSettingView. A view of another type under this
      // id fails with ClassCastException.
      id = R.id.brightness_duration_box;
      NarrowButtonSettingView buttonFirst = (NarrowButtonSettingView) ViewBindings.findChildViewById(rootView, id);
      if (buttonFirst == null) {
        break missingId;
      }

      id = R.id.brightness_levels_box;
      SettingView settingView = (SettingView) ViewBindings.findChildViewById(rootView, id);
      if (settingView == null) {
        break missingId;
      }

      id = R.id.eastereggTest;
      EasterEggTextView easterEggText = (EasterEggTextView) ViewBindings.findChildViewById(rootView, id);
      if (easterEggText == null) {
        break missingId;
      }

      id = R.id.devices_box;
      NarrowButtonSettingView buttonSecond = (NarrowButtonSettingView) ViewBindings.findChildViewById(rootView, id);
      if (buttonSecond == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fitness_activity_info_toggle;
      ToggleSettingView toggleSecond = (ToggleSettingView) ViewBindings.findChildViewById(rootView, id);
      if (toggleSecond == null) {
        break missingId;
      }

      id = R.id.recognition_toggle;
      ToggleSettingView toggleThird = (ToggleSettingView) ViewBindings.findChildViewById(rootView, id);
      if (toggleThird == null) {
        break missingId;
      }

      id = R.id.underlinedTextView3;
      NukiUnderlineTextView underlinedText = (NukiUnderlineTextView) ViewBindings.findChildViewById(rootView, id);
      if (underlinedText == null) {
        break missingId;
      }

      id = R.id.paironImprovement;
      MaterialCardView cardThird = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardThird == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The root must be a ScrollView, or the
      // cast throws.
      return new SettingsScrollBinding((ScrollView) rootView, cardPrimary, toggleFirst, layoutTop,
          layoutBottom, demoView, cardSecondary, titleText, contentLayout, buttonFirst, settingView,
          easterEggText, buttonSecond, divider, toggleSecond, toggleThird, underlinedText,
          cardThird);
    }
    // Uses the resource name of the missing id so the message points at the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
