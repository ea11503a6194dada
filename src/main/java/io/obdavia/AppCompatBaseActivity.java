package io.obdavia;

import io.obdavia.app_settings.security.PrivacyActivity;

/**
 * Hilt activity base for {@link PrivacyActivity}: the same component handling as the other
 * injected activities, injected through the activity component.
 */
public abstract class AppCompatBaseActivity extends InHomeDeliveryBaseActivity {

  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ActivityComponentBase) generatedComponent()).injectPrivacyActivity((PrivacyActivity) ComponentLookup.cast(this));
    }
  }
}
