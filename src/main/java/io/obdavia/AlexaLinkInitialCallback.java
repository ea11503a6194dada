/*
 * Callback interface whose single method receives an AlexaLinkInitialFragment instance.
 */
package io.obdavia;

import io.obdavia.alexa.ui.fragment.AlexaLinkInitialFragment;

public interface AlexaLinkInitialCallback {
	void onInitialFragment(AlexaLinkInitialFragment fragment);
}
