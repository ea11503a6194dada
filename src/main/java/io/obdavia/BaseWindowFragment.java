package io.obdavia;

import io.obdavia.in_home_delivery.InHomeDeliveryDeliveryWindowFragment;

/**
 * Hilt Fragment base class for {@link InHomeDeliveryDeliveryWindowFragment}: the same component
 * handling as the other in-home delivery screens, injected through the fragment component.
 */
public abstract class BaseWindowFragment extends HiltBaseFragment {

    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((FragmentComponent) generatedComponent())
                    .inject((InHomeDeliveryDeliveryWindowFragment) ComponentLookup.lookup(this));
        }
    }
}
