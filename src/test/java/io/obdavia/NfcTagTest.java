package io.obdavia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.nfc.NfcViewModel;
import kotlinx.coroutines.Dispatchers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An NFC tag's link, as Android hands it to the NFC screen: its view model (as the injection builds
 * it; the screen's own view model factory does not yet) runs the tag's device's action.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcTagTest {

    @Test
    public void aTagUnlocksItsLock() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        FragmentInjectors.AppComponent component = (FragmentInjectors.AppComponent) App.getInstance().getComponent();
        NfcViewModel nfc = new NfcViewModel(component.getKeyturnerService(), component.getDoorService(), component.getOpenerService(),
                component.getLockService(), component.getCommunicationEndpoint(), Dispatchers.getIO());

        nfc.handleIntent(new Intent("android.nfc.action.NDEF_DISCOVERED", Uri.parse("https://localhost/nuki-handler/nfc?nukiId=" + lock.nukiId)), true);

        Idle.until(() -> nfc.getState().getValue() == NfcViewModel.SuccessState.INSTANCE);
        assertEquals(SmartLock.UNLOCKED, lock.lockState);
    }
}
