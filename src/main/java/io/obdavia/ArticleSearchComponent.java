package io.obdavia;

import io.obdavia.help.ui.fragment.ZendeskHelpCenterArticleSearchFragment;

/**
 * Entry point of the component through which InjectableArticleSearchFragment injects its target.
 */
public interface ArticleSearchComponent {
    void inject(ZendeskHelpCenterArticleSearchFragment zendeskHelpCenterArticleSearchFragment);
}
