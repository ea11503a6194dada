/*
 * Checks that an NFC tag's link reaches the NFC screen through the app manifest's intent filter,
 * and that opening that screen with the link unlocks the paired lock.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.nfc.NfcActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An NFC tag's link, as Android hands it to the screen whose intent filter takes it: the NFC screen runs the
 * action of the tag's device.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcTagTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aTagUnlocksItsLock() {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);

        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED,
                Uri.parse("https://" + app.getString(R.string.link_host) + "/nuki-handler/nfc?nukiId=" + lock.nukiId));
        // Resolving the implicit intent shows that the manifest's filter picks NfcActivity before
        // the test starts that screen with an explicit class name.
        ResolveInfo screen = app.getPackageManager().resolveActivity(tag, 0);
        assertEquals(NfcActivity.class.getName(), screen.activityInfo.name);
        Screen.open(NfcActivity.class, tag.setClassName(app, screen.activityInfo.name));

        // Waits until the lock reports unlocked; the first logged entry's first data byte must
        // then be 1.
        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        assertEquals(1, lock.log.get(0).data[0]);
    }
}
