/*
 * Gives typed, non-null references to the thirty views of the settings screen plus its ScrollView
 * root. inflate builds the hierarchy from LayoutIds.settingsScreen and passes the root to bind.
 * bind fetches each child by resource id in a fixed order, then either constructs the binding or
 * throws a NullPointerException naming the first id it could not find. The setting rows, category
 * headers, icons, two Compose hosts and the progress bar are all required; no view is optional, so
 * a layout that lacks any of them cannot be bound.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import io.obdavia.ui.view.NukiUnderlineTextView;
import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import io.obdavia.ui.view.settings.TextInputSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;
import androidx.viewbinding.ViewBinding;

public final class SettingsScreenBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ScrollView. getRoot returns it, and it is the view a caller
   * attaches when inflate was told not to.
   */
  @NonNull
  public final ScrollView root;

  @NonNull
  public final NukiUnderlineTextView titleText;

  /**
   * Both ComposeView fields are only located here; this class sets no content on them.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView label;

  @NonNull
  public final ToggleSettingView toggleSetting;

  @NonNull
  public final TextView caption;

  @NonNull
  public final TextInputSettingView firstInput;

  @NonNull
  public final CategoryTitleSettingView firstCategory;

  @NonNull
  public final CategoryTitleSettingView secondCategory;

  @NonNull
  public final TextInputSettingView secondInput;

  /**
   * Fetched with ResourceIds9.startGuideline, the same id CardLayoutBinding uses, so the field
   * name does not match the id.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextInputSettingView thirdInput;

  /**
   * An inner ConstraintLayout found by ResourceIds9.rootLayout; it is separate from the ScrollView
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final TextView footer;

  @NonNull
  public final TextInputSettingView footerInput;

  /**
   * Fetched with ResourceIds9.endGuideline, which CardLayoutBinding also reads for its end
   * guideline.
   */
  @NonNull
  public final Guideline footerGuideline;

  @NonNull
  public final TextInputSettingView fourthInput;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextInputSettingView fifthInput;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  /**
   * Required like every other view; bind does not touch its visibility or progress.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final ComposeView secondComposeView;

  @NonNull
  public final TextInputSettingView sixthInput;

  @NonNull
  public final LinearLayout thirdRow;

  public SettingsScreenBinding(@NonNull ScrollView root, @NonNull NukiUnderlineTextView titleText,
      @NonNull ComposeView composeView, @NonNull LinearLayout container, @NonNull TextView label,
      @NonNull ToggleSettingView toggleSetting, @NonNull TextView caption,
      @NonNull TextInputSettingView firstInput, @NonNull CategoryTitleSettingView firstCategory,
      @NonNull CategoryTitleSettingView secondCategory,
      @NonNull TextInputSettingView secondInput, @NonNull Guideline guideline,
      @NonNull TextInputSettingView thirdInput, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView hint, @NonNull LinearLayout firstRow, @NonNull TextView footer,
      @NonNull TextInputSettingView footerInput, @NonNull Guideline footerGuideline,
      @NonNull TextInputSettingView fourthInput, @NonNull ImageView firstIcon,
      @NonNull TextInputSettingView fifthInput, @NonNull ImageView secondIcon,
      @NonNull ImageView thirdIcon, @NonNull ProgressBar progressBar, @NonNull ImageView fourthIcon,
      @NonNull ImageView fifthIcon, @NonNull LinearLayout secondRow,
      @NonNull ComposeView secondComposeView, @NonNull TextInputSettingView sixthInput,
      @NonNull LinearLayout thirdRow) {
    this.root = root;
    this.titleText = titleText;
    this.composeView = composeView;
    this.container = container;
    this.label = label;
    this.toggleSetting = toggleSetting;
    this.caption = caption;
    this.firstInput = firstInput;
    this.firstCategory = firstCategory;
    this.secondCategory = secondCategory;
    this.secondInput = secondInput;
    this.guideline = guideline;
    this.thirdInput = thirdInput;
    this.rootLayout = rootLayout;
    this.hint = hint;
    this.firstRow = firstRow;
    this.footer = footer;
    this.footerInput = footerInput;
    this.footerGuideline = footerGuideline;
    this.fourthInput = fourthInput;
    this.firstIcon = firstIcon;
    this.fifthInput = fifthInput;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.progressBar = progressBar;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.secondRow = secondRow;
    this.secondComposeView = secondComposeView;
    this.sixthInput = sixthInput;
    this.thirdRow = thirdRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated ScrollView rather than the
    // parent, while still using the parent to build layout params; the view is then added by hand
    // if requested.
    View root = inflater.inflate(LayoutIds.settingsScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsScreenBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the failing id survives the break and can be named in the
    // exception.
    int id;
    missingId: {
      // The lookup order decides which id is reported: if several views are missing, only the
      // first in this sequence appears in the message, and moving a lookup changes that.
      id = ResourceIds9.titleText;
      NukiUnderlineTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds9.composeView;
      ComposeView composeView = ViewFinder.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ResourceIds9.container;
      LinearLayout container = ViewFinder.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds9.label;
      TextView label = ViewFinder.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds9.toggleSetting;
      ToggleSettingView toggleSetting = ViewFinder.findChildViewById(rootView, id);
      if (toggleSetting == null) {
        break missingId;
      }

      id = ResourceIds9.caption;
      TextView caption = ViewFinder.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // The text input rows are not fetched back to back; they are interleaved with headers,
      // guidelines, icons and rows in this sequence.
      id = ResourceIds9.firstInput;
      TextInputSettingView firstInput = ViewFinder.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ResourceIds9.firstCategory;
      CategoryTitleSettingView firstCategory = ViewFinder.findChildViewById(rootView, id);
      if (firstCategory == null) {
        break missingId;
      }

      id = ResourceIds9.secondCategory;
      CategoryTitleSettingView secondCategory = ViewFinder.findChildViewById(rootView, id);
      if (secondCategory == null) {
        break missingId;
      }

      id = ResourceIds9.secondInput;
      TextInputSettingView secondInput = ViewFinder.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // Uses the start guideline id even though the field is named guideline; a layout that
      // defines the id on a view of another type fails at this step.
      id = ResourceIds9.startGuideline;
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds9.thirdInput;
      TextInputSettingView thirdInput = ViewFinder.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = ResourceIds9.rootLayout;
      ConstraintLayout rootLayout = ViewFinder.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = ResourceIds9.hint;
      TextView hint = ViewFinder.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = ResourceIds9.firstRow;
      LinearLayout firstRow = ViewFinder.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = ResourceIds9.footer;
      TextView footer = ViewFinder.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = ResourceIds9.footerInput;
      TextInputSettingView footerInput = ViewFinder.findChildViewById(rootView, id);
      if (footerInput == null) {
        break missingId;
      }

      id = ResourceIds9.endGuideline;
      Guideline footerGuideline = ViewFinder.findChildViewById(rootView, id);
      if (footerGuideline == null) {
        break missingId;
      }

      id = ResourceIds9.fourthInput;
      TextInputSettingView fourthInput = ViewFinder.findChildViewById(rootView, id);
      if (fourthInput == null) {
        break missingId;
      }

      id = ResourceIds9.firstIcon;
      ImageView firstIcon = ViewFinder.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds9.fifthInput;
      TextInputSettingView fifthInput = ViewFinder.findChildViewById(rootView, id);
      if (fifthInput == null) {
        break missingId;
      }

      id = ResourceIds9.secondIcon;
      ImageView secondIcon = ViewFinder.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds9.thirdIcon;
      ImageView thirdIcon = ViewFinder.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = ResourceIds9.progressBar;
      ProgressBar progressBar = ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds9.fourthIcon;
      ImageView fourthIcon = ViewFinder.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = ResourceIds9.fifthIcon;
      ImageView fifthIcon = ViewFinder.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = ResourceIds9.secondRow;
      LinearLayout secondRow = ViewFinder.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = ResourceIds9.secondComposeView;
      ComposeView secondComposeView = ViewFinder.findChildViewById(rootView, id);
      if (secondComposeView == null) {
        break missingId;
      }

      id = ResourceIds9.sixthInput;
      TextInputSettingView sixthInput = ViewFinder.findChildViewById(rootView, id);
      if (sixthInput == null) {
        break missingId;
      }

      id = ResourceIds9.thirdRow;
      LinearLayout thirdRow = ViewFinder.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; a root that is not a ScrollView fails here
      // with ClassCastException rather than with the missing-view error.
      return new SettingsScreenBinding((ScrollView) rootView, titleText, composeView, container,
          label, toggleSetting, caption, firstInput, firstCategory, secondCategory, secondInput,
          guideline, thirdInput, rootLayout, hint, firstRow, footer, footerInput, footerGuideline,
          fourthInput, firstIcon, fifthInput, secondIcon, thirdIcon, progressBar, fourthIcon,
          fifthIcon, secondRow, secondComposeView, sixthInput, thirdRow);
    }
    // getResourceName converts the numeric id to its full resource name for the message; an id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
