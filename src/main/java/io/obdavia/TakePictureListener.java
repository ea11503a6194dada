/*
 * Callback contract for binding an OpenerTakePictureFragment to its implementing object.
 */
package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerTakePictureFragment;

public interface TakePictureListener {
    void bindFragment(OpenerTakePictureFragment openerTakePictureFragment);
}
