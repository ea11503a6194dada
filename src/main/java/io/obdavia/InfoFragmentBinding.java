/*
 * View binding for a form layout: it holds typed references to the root ConstraintLayout, two
 * titled text input sections, a scroll view, a status text and a save button. inflate creates the
 * layout and passes its root to bind. bind looks up each child by id and either builds the binding
 * or throws, naming the first id it could not find. Callers reach the views through the public
 * final fields, and getRoot returns the root layout.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.obdavia.ui.view.settings.CategoryTitleSettingView;
import androidx.viewbinding.ViewBinding;

public final class InfoFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CategoryTitleSettingView firstCategoryTitle;

  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputLayout firstInputLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CategoryTitleSettingView secondCategoryTitle;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputLayout secondInputLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Button saveButton;

  public InfoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryTitleSettingView firstCategoryTitle, @NonNull TextInputEditText firstInput,
      @NonNull TextInputLayout firstInputLayout, @NonNull ScrollView scrollView,
      @NonNull CategoryTitleSettingView secondCategoryTitle,
      @NonNull TextInputEditText secondInput, @NonNull TextInputLayout secondInputLayout,
      @NonNull TextView statusText, @NonNull Button saveButton) {
    this.root = rootView;
    this.firstCategoryTitle = firstCategoryTitle;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.scrollView = scrollView;
    this.secondCategoryTitle = secondCategoryTitle;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.statusText = statusText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the View returned here
    // is the layout's own root, which bind casts. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(LayoutIds.infoFragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoFragmentBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so after a break it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Each step sets id before its lookup, and lookups run in a fixed order, so the first
      // missing view in that order is the one reported. For example, if firstInputLayout is
      // absent, id equals ResourceIds9.firstInputLayout when the break happens.
      id = ResourceIds9.firstCategoryTitle;
      CategoryTitleSettingView firstCategoryTitle = ViewFinder.findChildViewById(rootView, id);
      if (firstCategoryTitle == null) {
        break missingId;
      }

      id = ResourceIds9.firstInput;
      TextInputEditText firstInput = ViewFinder.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ResourceIds9.firstInputLayout;
      TextInputLayout firstInputLayout = ViewFinder.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = ResourceIds9.scrollView;
      ScrollView scrollView = ViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds9.secondCategoryTitle;
      CategoryTitleSettingView secondCategoryTitle = ViewFinder.findChildViewById(rootView, id);
      if (secondCategoryTitle == null) {
        break missingId;
      }

      id = ResourceIds9.secondInput;
      TextInputEditText secondInput = ViewFinder.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ResourceIds9.secondInputLayout;
      TextInputLayout secondInputLayout = ViewFinder.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = ResourceIds9.statusText;
      TextView statusText = ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds9.saveButton;
      Button saveButton = ViewFinder.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; rootView itself must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new InfoFragmentBinding((ConstraintLayout) rootView, firstCategoryTitle, firstInput,
          firstInputLayout, scrollView, secondCategoryTitle, secondInput, secondInputLayout,
          statusText, saveButton);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
