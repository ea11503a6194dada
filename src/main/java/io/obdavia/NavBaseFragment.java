package io.obdavia;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen inside a navigation graph: it decides whether its title is shown and whether the
 * toolbar offers the up button.
 */
public abstract class NavBaseFragment extends BaseFragment {

    public boolean shouldShowTitle() {
        return true;
    }

    public boolean isHomeUpHidden() {
        return false;
    }

    @Override
    public void setToolbarTitle(CharSequence title) {
        if (shouldShowTitle()) {
            super.setToolbarTitle(title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(!isHomeUpHidden());
            }
        }
    }
}
