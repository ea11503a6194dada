package io.obdavia.ui.fragment;

import io.obdavia.BaseFragment;

/**
 * Base of the fragments that the fragment injector's UiCallback hook gives the communication
 * endpoint.
 */
public abstract class UiCallbackFragment extends BaseFragment {
}
