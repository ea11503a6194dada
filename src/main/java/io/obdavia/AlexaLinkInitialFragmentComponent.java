package io.obdavia;

import io.obdavia.alexa.ui.fragment.AlexaLinkInitialFragment;

/**
 * Entry point of the component through which InjectableFragmentBase injects its target.
 */
public interface AlexaLinkInitialFragmentComponent {
    void inject(AlexaLinkInitialFragment alexaLinkInitialFragment);
}
