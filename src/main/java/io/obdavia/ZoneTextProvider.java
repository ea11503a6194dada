/*
 * Abstract source of display text for temporal field values, with a shared instance created on
 * first use. The first getInstance loads ProviderHolder, which stores a DefaultZoneTextProvider in
 * providerReference only if the reference is still empty. It then keeps whatever the reference
 * holds, so a provider put there before that first call is used instead. Later changes to the
 * reference do not change INSTANCE.
 */
package io.obdavia;

import org.threeten.bp.temporal.TemporalField;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ZoneTextProvider {

    public static final AtomicReference<ZoneTextProvider> providerReference;

    public static AtomicReference getProviderReference() {
        return providerReference;
    }

    public static ZoneTextProvider getInstance() {
        return ProviderHolder.INSTANCE;
    }

    public abstract String getDisplayText(TemporalField field, long id, TextStyle style, Locale locale);

    public abstract Iterator<Map.Entry<String, Long>> getZoneTextEntries(TemporalField field, TextStyle style, Locale locale);

    public static class ProviderHolder {

        public static final ZoneTextProvider INSTANCE;

        static {
            ZoneTextProvider zoneTextProvider = createProvider();
            INSTANCE = zoneTextProvider;
        }

        public static ZoneTextProvider createProvider() {
            DefaultZoneTextProvider defaultProvider = new DefaultZoneTextProvider();
            // compareAndSet never replaces an existing provider, so reading the reference back
            // yields either that provider or the new default.
            ZoneTextProvider.getProviderReference().compareAndSet(null, defaultProvider);
            return (ZoneTextProvider) ZoneTextProvider.getProviderReference().get();
        }
    }

    static {
        AtomicReference<ZoneTextProvider> atomicReference = new AtomicReference<>();
        providerReference = atomicReference;
    }
}
