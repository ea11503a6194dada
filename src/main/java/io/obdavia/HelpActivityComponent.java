package io.obdavia;

import io.obdavia.help.HelpActivity;

/**
 * Entry point of the component through which NukiBaseActivity injects its target.
 */
public interface HelpActivityComponent {
    void injectHelpActivity(HelpActivity helpActivity);
}
