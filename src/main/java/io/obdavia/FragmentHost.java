/*
 * Abstract host that lets callers look up views by id and check validity; the deprecated
 * instantiateFragment creates a fragment from a class name and optional arguments through
 * Fragment.instantiate.
 */
package io.obdavia;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class FragmentHost {
  @Nullable public abstract View findView(int id);

  public abstract boolean isValid();

  @Deprecated
  @NonNull
  public Fragment instantiateFragment(
      @NonNull Context context, @NonNull String className, @Nullable Bundle arguments) {
    return Fragment.instantiate(context, className, arguments);
  }
}
