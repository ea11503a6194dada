package io.obdavia;

/**
 * Entry point of the component through which ActivityLogFragmentBase injects its target.
 */
public interface ActivityLogComponent {
    void injectBaseActivityLogFragment(BaseActivityLogFragment baseActivityLogFragment);
}
