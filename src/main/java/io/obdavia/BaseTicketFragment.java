package io.obdavia;

import io.obdavia.help.ui.fragment.CreateServiceTicketDescriptionFragment;

/**
 * Hilt Fragment base class for {@link CreateServiceTicketDescriptionFragment}, injected through the
 * fragment component's entry points.
 */
public abstract class BaseTicketFragment extends HiltBaseFragment {

    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((InjectIntoEntryPoints) generatedComponent())
                    .injectIntoCreateServiceTicketDescription((CreateServiceTicketDescriptionFragment) ComponentLookup.lookup(this));
        }
    }
}
