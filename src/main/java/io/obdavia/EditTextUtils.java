/*
 * Tells whether an EditText has any input type set, meaning a value other than zero.
 */
package io.obdavia;

import android.widget.EditText;

public class EditTextUtils {

    static public boolean hasInputType(EditText editText) {
        return editText.getInputType() != 0x0;
    }
}
