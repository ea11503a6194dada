package io.obdavia;

import io.obdavia.ui.fragment.KeypadKeepCodesFragment;

/**
 * Implemented by the host to react when this fragment requests keeping codes.
 */
public interface KeypadKeepCodesListener
{
	void onKeepCodesRequested(KeypadKeepCodesFragment f);
}
