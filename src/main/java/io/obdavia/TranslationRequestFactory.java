package io.obdavia;

import android.view.autofill.AutofillId;
import android.view.translation.ViewTranslationRequest;

/**
 * Factory class to create ViewTranslationRequest.
 */
public final class TranslationRequestFactory {

    /**
     * Creates a {@link ViewTranslationRequest.Builder} for the given autofill id and virtual child id.
     */
    public static ViewTranslationRequest.Builder newBuilder(AutofillId autofillId, long autofillVirtualId) {
        // Thin wrapper so callers need not reference the platform builder constructor directly.
        return new ViewTranslationRequest.Builder(autofillId, autofillVirtualId);
    }
}
