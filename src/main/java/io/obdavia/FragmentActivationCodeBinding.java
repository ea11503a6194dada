package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_activation_code layout: the code input, the redeem button and the
 * state view; bind() names a missing view.
 */
public final class FragmentActivationCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final Button redeemButton;

  @NonNull
  public final ActivationStateView stateView;

  private FragmentActivationCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText codeInput,
      @NonNull Button redeemButton, @NonNull ActivationStateView stateView) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.redeemButton = redeemButton;
    this.stateView = stateView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.code_input;
      EditText codeInput = ViewFinder.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.redeem_button;
      Button redeemButton = ViewFinder.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = R.id.state_view;
      ActivationStateView stateView = ViewFinder.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      return new FragmentActivationCodeBinding((LinearLayout) rootView, codeInput, redeemButton, stateView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
