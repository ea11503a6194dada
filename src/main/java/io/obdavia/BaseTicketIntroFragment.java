package io.obdavia;

import io.obdavia.help.ui.fragment.CreateServiceTicketIntroFragment;

/**
 * Hilt Fragment base class for {@link CreateServiceTicketIntroFragment}, injected through the
 * fragment component.
 */
public abstract class BaseTicketIntroFragment extends HiltBaseFragment {

    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((FragmentComponent) generatedComponent())
                    .inject((CreateServiceTicketIntroFragment) ComponentLookup.lookup(this));
        }
    }
}
