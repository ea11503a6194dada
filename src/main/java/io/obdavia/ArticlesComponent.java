package io.obdavia;

import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticlesFragment;

/**
 * Entry point of the component through which InjectableArticlesFragment injects its target.
 */
public interface ArticlesComponent {
    void inject(ZendeskHelpCenterArticlesFragment zendeskHelpCenterArticlesFragment);
}
