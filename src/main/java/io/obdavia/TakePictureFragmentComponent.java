package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerTakePictureFragment;

/**
 * Entry point of the component through which TakePictureFragmentInjectionBase injects its target.
 */
public interface TakePictureFragmentComponent {
    void injectTakePictureFragment(OpenerTakePictureFragment openerTakePictureFragment);
}
