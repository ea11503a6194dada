// Stands in for the entry point of Google Play services' activity recognition (ActivityRecognition) as Robolectric
// runs the served play-services-location: it hands out the activity recognition client of the location service
// stand-in (PlayServices).
package io.obdavia.hosts.play;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Named in robolectric.properties, so every run has it. */
@Implements(value = ActivityRecognition.class, isInAndroidSdk = false)
public class ShadowActivityRecognition {

    @Implementation
    protected static ActivityRecognitionClient getClient(Context context) {
        return new PlayClients.ActivityRecognition();
    }
}
