package io.obdavia;

import io.obdavia.matter.ui.fragment.MatterSetupInitialKeypadNfcFragment;

/**
 * Result handler for keypad setup
 */
public interface MatterKeypadListener {

    /**
     * Single callback that receives the initial keypad NFC fragment and returns nothing.
     */
    void visitMatterKeypadNfc(MatterSetupInitialKeypadNfcFragment keypadNfcInitialFragment);
}
