package io.obdavia;

import io.obdavia.help.ui.fragment.ZendeskHelpCenterSectionsFragment;

/**
 * Receives a {@link ZendeskHelpCenterSectionsFragment}.
 */
public interface ZendeskSectionsCallback {

    /**
     * Called with the given sections fragment.
     *
     * @param fragment the sections fragment
     */
    void onSectionsLoaded(ZendeskHelpCenterSectionsFragment fragment);
}
